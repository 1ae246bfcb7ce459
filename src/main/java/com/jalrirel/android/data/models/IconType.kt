package com.jalrirel.android.data.models

import androidx.annotation.DrawableRes

/**
 * Where an icon comes from.
 */
sealed class IconType {
    data class Local(@DrawableRes val drawableRes: Int) : IconType()
}
