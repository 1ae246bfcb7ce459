/*
 * Writes an issue into a single text view, either as its title line alone or as title, subtitle
 * and simple description on separate lines.
 */
package com.jalrirel.android.diagnostic.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jalrirel.android.pullevent.models.Issue

/** An issue's title (with its code when codes are shown), subtitle and simple description. */
class IssueSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    fun drawFromIssue(issue: Issue, titleOnly: Boolean, showCode: Boolean) {
        val code = (issue as? Issue.DtcIssue)?.code?.takeIf { showCode }
        val title = listOfNotNull(code, issue.title).joinToString(" ")
        // listOfNotNull skips a null subtitle or description, so no blank line is left in its
        // place.
        text = if (titleOnly) title else listOfNotNull(title, issue.subtitle, issue.simpleDescription).joinToString("\n")
    }
}
