// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served here): only
// the members the issue forecast chart calls. It draws its data set as a plain line (filled below when
// asked) over the visible x range, with its limit lines, scaled to the left axis range.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

/**
 * Unlike MPAndroidChart, the description, legend, axis labels, grid lines, right axis and scale
 * flags are stored but never drawn or used.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    var data: LineData? = null
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var isScaleXEnabled = true
    var isScaleYEnabled = true
    var isDrawBordersEnabled = false
        private set
    private val offsets = FloatArray(4)

    /** The lowest x shown; the view shows the data's whole x range from here. */
    var lowestVisibleX = 0f
        private set

    fun setViewPortOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        floatArrayOf(left, top, right, bottom).copyInto(offsets)
    }

    fun setDrawBorders(enabled: Boolean) {
        isDrawBordersEnabled = enabled
    }

    fun fitScreen() {
        lowestVisibleX = data?.xMin ?: 0f
    }

    /**
     * There is no zoom, unlike MPAndroidChart: x is clamped into the data's x range, and the view
     * then runs from x to the highest x.
     */
    fun moveViewToX(x: Float) {
        lowestVisibleX = x.coerceIn(data?.xMin ?: x, data?.xMax ?: x)
        invalidate()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val data = data ?: return
        val left = offsets[0]
        val top = offsets[1]
        val w = width - left - offsets[2]
        val h = height - top - offsets[3]
        val xRange = (data.xMax - lowestVisibleX).takeIf { it > 0 } ?: 1f
        val yRange = (axisLeft.axisMaximum - axisLeft.axisMinimum).takeIf { it > 0 } ?: 1f
        fun x(value: Float) = left + (value - lowestVisibleX) / xRange * w
        fun y(value: Float) = top + h - (value - axisLeft.axisMinimum) / yRange * h
        data.dataSets.forEach { set ->
            val path = Path()
            set.entries.forEachIndexed { i, e -> if (i == 0) path.moveTo(x(e.x), y(e.y)) else path.lineTo(x(e.x), y(e.y)) }
            if (set.isDrawFilledEnabled && set.entries.isNotEmpty()) {
                val fill = Path(path).apply { lineTo(x(set.entries.last().x), top + h); lineTo(x(set.entries.first().x), top + h); close() }
                paint.style = Paint.Style.FILL
                paint.color = set.fillColor
                paint.alpha = 80
                canvas.drawPath(fill, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.color = set.lineColor
            canvas.drawPath(path, paint)
        }
        xAxis.limitLines.forEach { canvas.drawLine(x(it.limit), top, x(it.limit), top + h, paint) }
        if (isDrawBordersEnabled) canvas.drawRect(left, top, left + w, top + h, paint)
    }
}
