package com.jalrirel.android.data.models

import android.widget.ImageView
import androidx.annotation.DrawableRes

/** An icon to show; the app's own icons are drawables. */
sealed class IconType {
    data class Local(@DrawableRes val drawableRes: Int) : IconType()
}

/**
 * The when is an expression, so a new IconType subclass won't compile until a branch for it is
 * added here.
 */
fun IconType.bindTo(imageView: ImageView) = when (this) {
    is IconType.Local -> imageView.setImageResource(drawableRes)
}
