package com.jalrirel.android.optionsdrawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalrirel.android.optionsdrawer.models.DrawerItemStyle

/**
 * A drawer item style from fixed resources.
 */
class StaticAssetDrawerItemStyle(@StringRes override val title: Int, @DrawableRes override val icon: Int) : DrawerItemStyle
