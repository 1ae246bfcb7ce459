// Stand-in for MPAndroidChart's chart components (see charts/LineChart.kt).
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled = true
}

class Description : ComponentBase()

class Legend : ComponentBase()

class LimitLine(val limit: Float, val label: String)

open class AxisBase : ComponentBase() {
    var valueFormatter: ValueFormatter = object : ValueFormatter() {}
    var isDrawGridLinesEnabled = true
        private set
    val limitLines = mutableListOf<LimitLine>()
    var labelCount = 6
        private set
    var isForceLabelsEnabled = false
        private set

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun addLimitLine(limitLine: LimitLine) {
        limitLines += limitLine
    }

    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count
        isForceLabelsEnabled = force
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

class YAxis : AxisBase() {
    /**
     * Unlike MPAndroidChart, which fits an unset range to the data, this chart scales y from 0 to
     * 1 unless these are set.
     */
    var axisMaximum = 1f
    var axisMinimum = 0f
}
