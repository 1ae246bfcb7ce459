/*
 * Inflates its layout into itself as a full-width vertical block; draw fills header, explanation,
 * chart and video from one forecast, and expand and collapse only switch the body's visibility,
 * redrawing nothing.
 */
package com.jalrirel.android.issueforecast.internal.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrirel.android.issueforecast.R
import com.jalrirel.android.issueforecast.internal.IssueForecast

/**
 * One forecast: a header in its colour that expands or collapses the body, which holds the chart of
 * its occurrence by mileage, what it means and its video.
 */
internal class IssueForecastBlockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This view is the root, so the layout's children are added straight into it.
        inflate(context, R.layout.view_issue_forecast_block, this)
    }

    /**
     * Both getters search the tree on every access.
     */
    private val header get() = findViewById<TextView>(R.id.header_text)
    private val body get() = findViewById<View>(R.id.details_body)

    fun draw(forecast: IssueForecast, colorRes: Int, mileage: Int?) {
        header.text = forecast.displayName
        // colorRes is a colour resource id, resolved to a colour here.
        header.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        findViewById<TextView>(R.id.explanation_text).text = forecast.issueContent.meaning
        findViewById<IssueForecastChartView>(R.id.chart_view).apply {
            drawOccurrence(forecast, colorRes)
            setMileage(mileage)
        }
        findViewById<IssueForecastYoutubeView>(R.id.youtube_view).bindIssueOccurrence(forecast)
    }

    fun expand() {
        body.visibility = View.VISIBLE
    }

    fun collapse() {
        // GONE also frees the body's space, so the block shrinks to its header.
        body.visibility = View.GONE
    }

    fun onHeaderClicked(listener: () -> Unit) {
        // A view keeps one click listener, so calling again replaces the earlier one.
        header.setOnClickListener { listener() }
    }
}
