/*
 * Turns raw readings into a smoothed moving average for gauge animation. Each input may be blended
 * with the last stored value, is pushed into a window of at most runningCount entries, and the
 * window is averaged; only averages that move more than ignoreWithin from the last published one
 * reach progressStream and are returned. inputCenterMiddle maps a reading onto 0..1 before feeding
 * it into the same path.
 */
package com.jalrirel.android.livegauges.helpers

import com.jalrirel.android.framework.LateVariable
import io.reactivex.Flowable

internal class AnimationFilterHelper(
        private val runningCount: Int,
        private val ignoreWithin: Float,
        private val min: Float,
        private val max: Float,
        private val smoothingFilterFactor: Float?
) {
    companion object {
        fun create(runningCount: Int, ignoreWithin: Float, min: Float, max: Float, smoothingFilterFactor: Float?): AnimationFilterHelper =
                AnimationFilterHelper(runningCount, ignoreWithin, min, max, smoothingFilterFactor)
    }

    class AnimationSmoothingFilter(val filterFactor: Float)

    private val animationSmoothingFilter: AnimationSmoothingFilter?
            by lazy {
                smoothingFilterFactor?.let {
                    AnimationSmoothingFilter(it)
                }
            }

    private val progressVariable: LateVariable<Float> = LateVariable(0.0f)

    private val runningValues: MutableList<Float> = mutableListOf()

    private var lastAnimatedAverage = 0.0f

    fun appendToAverage(value: Float): Float? {
        var nextValue = value
        if (runningValues.size > 0 && animationSmoothingFilter != null) {
            val lastValue = runningValues.last()
            animationSmoothingFilter!!.let {
                // Exponential blend, e.g. factor 0.25, previous 0.8, new 0.4 gives 0.75*0.4 +
                // 0.25*0.8 = 0.5.
                nextValue = (1f - it.filterFactor) * nextValue + lastValue * it.filterFactor
            }
        }

        // Drops the oldest entry so the window never exceeds runningCount.
        if (runningValues.size >= runningCount) {
            runningValues.removeAt(0)
        }
        runningValues.add(nextValue)

        val average = runningValues.average().toFloat()
        // The first average is compared with 0, so a small first reading may return null.
        if (Math.abs(average - lastAnimatedAverage) > ignoreWithin) {
            lastAnimatedAverage = average
            progressVariable.setValue(lastAnimatedAverage)
            return lastAnimatedAverage
        }

        return null
    }

    val progressStream: Flowable<Float>
        get() = progressVariable.asFlowable().onBackpressureLatest()

    fun inputCenterMiddle(value: Float) {
        val mappedValue = when {
            value > max -> 1f
            value < min -> 0f
            else -> {
                // With min -10 and max 10, startPoint is 20, so value 0 maps to (10 + 0) / 20 =
                // 0.5.
                val startPoint = max + Math.abs(min)
                (((startPoint / 2) + (value)) / startPoint)
            }
        }
        appendToAverage(mappedValue)
    }
}
