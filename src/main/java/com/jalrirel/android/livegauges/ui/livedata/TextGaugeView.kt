/*
 * Shows a reading as plain text: the pid's name as the title, the gauge unit's display name, and
 * the value converted from the pid's returned unit into that unit. Its views are looked up on
 * every access against the layout inflated in init.
 */
package com.jalrirel.android.livegauges.ui.livedata

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfig
import com.jalrirel.android.utils.UnitConversion

class TextGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_text_gauge, this)
    }

    private val gaugeTitleText: TextView get() = findViewById(R.id.gauge_title_text)
    private val gaugeUnitText: TextView get() = findViewById(R.id.gauge_unit_text)
    private val gaugeValueText: TextView get() = findViewById(R.id.gauge_value_text)

    fun setGaugeValue(value: Double, gauge: GaugesConfig.Gauge) {
        gaugeTitleText.text = gauge.pid.pidName
        gaugeUnitText.text = gauge.unit.displayName
        // "%.2f" rounds to two decimals with the default locale, so 12.3456 shows as "12.35" and
        // some locales use a comma separator.
        gaugeValueText.text = "%.2f".format(UnitConversion.getConverter(gauge.pid.unitReturned, gauge.unit).convert(value))
    }
}
