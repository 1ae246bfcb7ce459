package com.jalrirel.android.main.condition.diagnostic

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.wrenches.ScanButtonView
import org.threeten.bp.Instant

/**
 * The top of the condition screen: pull status, when the last pull was, its issue count, the link
 * to its diagnostic report, the issue forecast link, the emissions pre-check button and the scan
 * button. Top view bindings fill it.
 */
class ConditionTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated here, so every view the getters look up exists once the view is constructed.
     */
    init {
        inflate(context, R.layout.view_condition_top, this)
    }

    /**
     * Looked up on each access rather than cached.
     */
    val statusText: TextView
        get() = findViewById(R.id.condition_status_text)
    val lastUpdatedText: LastUpdatedTextView
        get() = findViewById(R.id.condition_last_updated_text)
    val issuesText: TextView
        get() = findViewById(R.id.condition_issues_text)
    val reportLayout: View
        get() = findViewById(R.id.condition_diagnostic_report_layout)
    val dividerLine: View
        get() = findViewById(R.id.divider_line)
    val reportText: TextView
        get() = findViewById(R.id.condition_diagnostic_report_text)
    val issueForecastLink: View
        get() = findViewById(R.id.condition_link)
    val seeEmissionsButton: View
        get() = findViewById(R.id.see_emissions_button)
    val scanButtonView: ScanButtonView
        get() = findViewById(R.id.condition_wrenches_view)

    /** Shows how long ago an instant was, e.g. "5 minutes ago". */
    class LastUpdatedTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : AppCompatTextView(context, attrs, defStyleAttr) {
        fun setLastUpdated(instant: Instant) {
            // Resolution is minutes, so seconds never show. The text is set once per call and does
            // not update as time passes.
            text = DateUtils.getRelativeTimeSpanString(instant.toEpochMilli(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
        }
    }
}
