package com.jalrirel.android.main.timeline.utils

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/** Smooth-scrolls the target item to the top of the list, at [millisecondsPerInch]. */
class TopItemSmoothScroller(context: Context, private val millisecondsPerInch: Float) : LinearSmoothScroller(context) {
    /**
     * Aligns the target's top with the list's top, not just into view.
     */
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    /**
     * Milliseconds per pixel: 25 ms per inch at 160 dpi gives about 0.16 ms per pixel.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = millisecondsPerInch / displayMetrics.densityDpi
}
