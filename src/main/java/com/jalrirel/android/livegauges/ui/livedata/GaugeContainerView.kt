package com.jalrirel.android.livegauges.ui.livedata

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.livegauges.helpers.AnimationFilterHelper
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfig

/**
 * One gauge slot of the live data screen: a dial, or the reading as text. A tap switches between
 * the two. The dial follows a running average of the readings, so it moves smoothly.
 */
class GaugeContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_gauge_container, this)
        setOnClickListener {
            // A tap while the dial shows switches to the text. Any other tap switches to the dial.
            val showText = lottieGaugeView.visibility == View.VISIBLE
            lottieGaugeView.visibility = if (showText) View.GONE else View.VISIBLE
            textGaugeView.visibility = if (showText) View.VISIBLE else View.GONE
        }
    }

    private val lottieGaugeView: LottieGaugeView get() = findViewById(R.id.lottie_gauge_view)
    private val textGaugeView: TextGaugeView get() = findViewById(R.id.text_gauge_view)

    private var boundGauge: GaugesConfig.Gauge? = null
    private var filter: AnimationFilterHelper? = null

    fun bindGauge(gauge: GaugesConfig.Gauge, value: Double) {
        // Gauge is a data class, so an equal gauge (same PID and unit) keeps its filter and
        // running average. A new one starts a fresh filter.
        if (gauge != boundGauge) {
            boundGauge = gauge
            // The dial ignores changes smaller than half a percent of the PID's range. For engine
            // speed (0 to 8000) that is 8000 * 0.005 = 40 rpm.
            filter = AnimationFilterHelper.create(RUNNING_COUNT, ((gauge.pid.maxValue - gauge.pid.minValue) * IGNORE_WITHIN).toFloat(),
                gauge.pid.minValue.toFloat(), gauge.pid.maxValue.toFloat(), SMOOTHING_FACTOR)
        }
        textGaugeView.setGaugeValue(value, gauge)
        // The text always shows the raw reading. The dial moves only when the filter returns a
        // value.
        filter?.appendToAverage(value.toFloat())?.let { lottieGaugeView.setGaugeValue(it.toDouble(), gauge) }
    }

    private companion object {
        const val RUNNING_COUNT = 3
        /** Changes smaller than this share of the gauge's range leave the dial where it is. */
        const val IGNORE_WITHIN = 0.005
        const val SMOOTHING_FACTOR = 0.25f
    }
}
