/*
 * Shows a pluralized count of the issues it is given.
 */
package com.jalrirel.android.diagnostic.ui.issueselect.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.pullevent.models.Issue

/** The report's heading: how many issues the pull found. */
class IssuesListHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    fun setIssues(issues: List<Issue>) {
        // The size is passed twice: once to pick the plural form and once as the format argument.
        // An empty list selects the form for 0.
        text = resources.getQuantityString(R.plurals.diagnostic_report_issues_found, issues.size, issues.size)
    }
}
