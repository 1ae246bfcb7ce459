/*
 * Draws a reading as an animated dial with a title and five tick-mark labels, all from the layout
 * inflated in init. The dial animation is loaded each time the view is attached to a window. Each
 * setGaugeValue call converts the raw reading and the pid's min and max into the gauge's unit,
 * then labels five evenly spaced ticks. It then sizes the animation from the container, places the
 * labels on a circle and maps the reading onto animation progress. Container size is read at call
 * time, so a call made before layout sees a width and height of zero.
 */
package com.jalrirel.android.livegauges.ui.livedata

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.airbnb.lottie.LottieAnimationView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfig
import com.jalrirel.android.utils.UnitConversion
import com.jalrirel.android.utils.UnitConverter

class LottieGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_gauge_lottie, this)
    }

    /**
     * Each of these getters calls findViewById on every access instead of keeping the view.
     */
    private val animationContainer: RelativeLayout get() = findViewById(R.id.gauge_lottie_animation_container)
    private val animationView: LottieAnimationView get() = findViewById(R.id.gauge_lottie_animation_view)
    private val lottieConstraintLayout: ConstraintLayout get() = findViewById(R.id.lottie_animation_constraint_layout)
    private val tickMarkText1: TextView get() = findViewById(R.id.tick_mark_text1)
    private val tickMarkText2: TextView get() = findViewById(R.id.tick_mark_text2)
    private val tickMarkText3: TextView get() = findViewById(R.id.tick_mark_text3)
    private val tickMarkText4: TextView get() = findViewById(R.id.tick_mark_text4)
    private val tickMarkText5: TextView get() = findViewById(R.id.tick_mark_text5)
    private val titleText: TextView get() = findViewById(R.id.gauge_lottie_animation_title_text)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The asset name is resolved from the app's assets, and the asset is loaded again on every
        // attach.
        animationView.setAnimation("generic_dial.json")
    }

    fun setGaugeValue(value: Double, gauge: GaugesConfig.Gauge) {
        titleText.text = gauge.pid.pidName + " (${gauge.unit.displayName})"
        val converter: UnitConverter = UnitConversion.getConverter(gauge.pid.unitReturned, gauge.unit)
        val minValue = converter.convert(gauge.pid.minValue)
        val maxValue = converter.convert(gauge.pid.maxValue)
        val convertedValue = converter.convert(value)
        // The ticks split the converted range into quarters and are truncated toward zero by
        // toInt: min 0 and max 8000 give 0, 2000, 4000, 6000 and 8000.
        val tickMarkValue1 = minValue.toInt()
        val tickMarkValue2 = (minValue + (maxValue - minValue) / 4).toInt()
        val tickMarkValue3 = ((minValue + maxValue) / 2).toInt()
        val tickMarkValue4 = (maxValue - (maxValue - minValue) / 4).toInt()
        val tickMarkValue5 = maxValue.toInt()

        // Values of 1000 or more are shown in whole thousands with the remainder dropped, so 2500
        // becomes "2k"; negative values never take the k form.
        tickMarkText1.text = when {
            tickMarkValue1 >= 1000 -> "${tickMarkValue1 / 1000}k"
            else -> "$tickMarkValue1"
        }
        tickMarkText2.text = when {
            tickMarkValue2 >= 1000 -> "${tickMarkValue2 / 1000}k"
            else -> "$tickMarkValue2"
        }
        tickMarkText3.text = when {
            tickMarkValue3 >= 1000 -> "${tickMarkValue3 / 1000}k"
            else -> "$tickMarkValue3"
        }
        tickMarkText4.text = when {
            tickMarkValue4 >= 1000 -> "${tickMarkValue4 / 1000}k"
            else -> "$tickMarkValue4"
        }
        tickMarkText5.text = when {
            tickMarkValue5 >= 1000 -> "${tickMarkValue5 / 1000}k"
            else -> "$tickMarkValue5"
        }

        (animationView.layoutParams as RelativeLayout.LayoutParams).apply {
            // The animation is sized to 70% of the container's current pixel size, and reassigning
            // layoutParams makes the view request a new layout.
            width = (animationContainer.width * 0.7).toInt()
            height = (animationContainer.height * 0.7).toInt()
            animationView.layoutParams = this
        }
        // The label circle's radius follows the container height: a 460 px tall container gives a
        // radius of 200 px.
        val radius = (animationContainer.height / 2.3).toInt()
        // Place the tick labels on a circle around the dial
        val constraintSet = ConstraintSet()
        constraintSet.clone(lottieConstraintLayout)
        // Angles are in degrees clockwise from straight up around the container's centre. The
        // labels therefore sit 72 degrees apart, running from 216 through 0 to 144, with the gap
        // at the bottom.
        constraintSet.constrainCircle(R.id.tick_mark_text1, R.id.gauge_lottie_animation_container, radius, 216f)
        constraintSet.constrainCircle(R.id.tick_mark_text2, R.id.gauge_lottie_animation_container, radius, 288f)
        constraintSet.constrainCircle(R.id.tick_mark_text3, R.id.gauge_lottie_animation_container, radius, 0f)
        constraintSet.constrainCircle(R.id.tick_mark_text4, R.id.gauge_lottie_animation_container, radius, 72f)
        constraintSet.constrainCircle(R.id.tick_mark_text5, R.id.gauge_lottie_animation_container, radius, 144f)
        constraintSet.applyTo(lottieConstraintLayout)

        // The reading is clamped into the converted range and scaled to 0..1: with min 0 and max
        // 8000, a reading of 2000 gives 0.25 and 9000 gives 1.
        val progress = when {
            convertedValue > maxValue -> 1f
            convertedValue < minValue -> 0f
            else -> ((convertedValue - minValue) / (maxValue - minValue)).toFloat()
        }
        animationView.progress = progress
    }

}
