// Stand-in for MPAndroidChart's data classes (see charts/LineChart.kt).
package com.github.mikephil.charting.data

open class Entry(val x: Float, val y: Float)

/**
 * The chart ignores mode, circles and values, unlike MPAndroidChart: each set is drawn as straight
 * segments only.
 */
class LineDataSet(val entries: List<Entry>, val label: String) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var mode = Mode.LINEAR
    var lineColor = 0
        private set
    var fillColor = 0
    var isDrawFilledEnabled = false
        private set
    var isDrawValuesEnabled = true
        private set
    var isDrawCirclesEnabled = true
        private set
    var isHighlightEnabled = true

    fun setColor(color: Int) {
        lineColor = color
    }

    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }
}

class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()
    val xMin get() = dataSets.flatMap { it.entries }.minOfOrNull { it.x } ?: 0f
    val xMax get() = dataSets.flatMap { it.entries }.maxOfOrNull { it.x } ?: 0f
}
