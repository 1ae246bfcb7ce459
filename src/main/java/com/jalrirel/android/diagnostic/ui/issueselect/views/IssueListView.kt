package com.jalrirel.android.diagnostic.ui.issueselect.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrirel.android.pullevent.models.Issue

/**
 * One section of the report's issues: a row per issue (its title, with its code when codes are
 * shown, and subtitle); hidden when the section has none.
 */
class IssueListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var onIssueClicked: (Issue) -> Unit = {}

    init {
        orientation = VERTICAL
    }

    fun setIssues(issues: List<Issue>, showCodes: Boolean) {
        removeAllViews()
        // An empty section hides itself. Rows are rebuilt on every call.
        visibility = if (issues.isEmpty()) View.GONE else View.VISIBLE
        issues.forEach { issue ->
            val code = (issue as? Issue.DtcIssue)?.code?.takeIf { showCodes }
            addView(TextView(context).apply {
                // Example: shown code P0457, title T and subtitle S give "P0457 T", then "S" on
                // the next line. With codes hidden the first line is just "T".
                text = listOfNotNull(code, issue.title).joinToString(" ") + "\n" + issue.subtitle
                setOnClickListener { onIssueClicked(issue) }
            })
        }
    }

    /**
     * Rows read the listener when tapped, so setting it after setIssues still takes effect.
     */
    fun setOnIssueClicked(listener: (Issue) -> Unit) {
        onIssueClicked = listener
    }
}
