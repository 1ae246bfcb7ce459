/*
 * Draws a forecast as a smoothed, filled line chart of values against mileage, and marks a given
 * mileage with a vertical line. The layout is inflated during construction, and the chart is
 * looked up from it on each access. Axis and viewport styling is applied in onAttachedToWindow,
 * drawOccurrence supplies the data, and setMileage adds the marker and scrolls to it. Both
 * onAttachedToWindow and setMileage set viewport offsets, so whichever runs last decides them.
 */
package com.jalrirel.android.issueforecast.internal.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.jalrirel.android.issueforecast.R
import com.jalrirel.android.issueforecast.internal.IssueForecast
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

internal class IssueForecastChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_issue_forecast_chart, this)
    }

    /**
     * Resolved with findViewById on every access rather than cached, so it only works after the
     * inflate in init.
     */
    private val chart: LineChart
        get() = findViewById(R.id.chart)

    fun drawOccurrence(forecast: IssueForecast, colorRes: Int) {
        val entries = ArrayList<Entry>()
        // Pairs each mileage with the value at the same index, so values must hold at least as
        // many elements as mileages.
        forecast.mileages.forEachIndexed { index, mileage ->
            entries.add(Entry(mileage.toFloat(), forecast.values[index]))
        }
        val dataSet = LineDataSet(entries, "Occurrence Data")
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        val lineColor = ContextCompat.getColor(context, colorRes)
        dataSet.setColor(lineColor)

        dataSet.fillColor = ContextCompat.getColor(context, colorRes)
        dataSet.setDrawFilled(true)
        dataSet.setDrawValues(false)
        dataSet.setDrawCircles(false)
        dataSet.isHighlightEnabled = false

        val lineData = LineData(dataSet)

        // Replaces any earlier data; invalidate then forces a redraw with it.
        chart.data = lineData
        chart.invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        chart.setViewPortOffsets(6f, 1f, 0f, 0f)
        val description = chart.description
        description.isEnabled = false
        chart.isScaleYEnabled = false
        chart.isScaleXEnabled = true

        val xAxis = chart.xAxis
        val yAxis = chart.axisLeft
        val legend = chart.legend
        legend.isEnabled = false
        chart.setDrawBorders(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Truncates to whole thousands, e.g. 45500 becomes "45K".
                return (value / 1000).toInt().toString() + "K"
            }
        }

        // With the range 0 to 1.1 and three forced labels, ticks fall at 0, 0.55 and 1.1, which
        // read "Low", "Med" and "High".
        yAxis.axisMaximum = 1.1f
        yAxis.axisMinimum = 0f
        yAxis.setLabelCount(3, true)
        yAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String =
                when {
                    value < 0.25f -> "Low"
                    value >= 0.25f && value < 0.75f -> "Med"
                    value >= 0.75f -> "High"
                    else -> ""
                }
        }
        yAxis.setDrawGridLines(false)


        val axisRight = chart.axisRight
        axisRight.isEnabled = false
    }

    fun setMileage(mileage: Int?) {
        if (mileage != null) {
            val mileageLine = LimitLine(mileage.toFloat(), "")

            val xAxis = chart.xAxis
            // Each call adds another limit line; earlier ones stay on the axis.
            xAxis.addLimitLine(mileageLine)

            // Resets any zoom so the scroll below is measured against the unzoomed view.
            chart.fitScreen()

            chart.setViewPortOffsets(1F, 1F, 0F, 0F)

            // scroll so the view starts 15,000 miles before the current mileage
            chart.moveViewToX(mileage - 15_000f)
        }
    }


}
