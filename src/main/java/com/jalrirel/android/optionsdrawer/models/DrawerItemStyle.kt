package com.jalrirel.android.optionsdrawer.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * How a drawer item looks: its title and icon.
 */
interface DrawerItemStyle {
    /**
     * Resource ids, not text or images; resolve them against a context.
     */
    @get:StringRes val title: Int
    @get:DrawableRes val icon: Int
}
