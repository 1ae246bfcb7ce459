/*
 * Fills the condition top view from a finished PullEvent. It shows the pull time, the issue count,
 * the diagnostic report label and the divider, and tints the status text by severity. It makes
 * visible every view that the no-event binding hides, so applying it afterwards restores those
 * rows.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import android.view.View
import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding
import com.jalrirel.android.pullevent.models.PullEvent

class ForPullEvent(
    private val pull: PullEvent
) : TopViewBinding {

    override fun bind(view: ConditionTopView) {
        view.apply {
            lastUpdatedText.setLastUpdated(pull.pullTime)
            lastUpdatedText.visibility = View.VISIBLE
            reportLayout.visibility = View.VISIBLE
            dividerLine.visibility = View.VISIBLE

            issuesText.visibility = View.VISIBLE
            // The count is the size of the issues list, passed as the format argument, so an empty
            // list still shows the text with zero.
            issuesText.text =
                context.getString(
                    R.string.condition_issues_found, pull.issues.size
                )

            reportText.text =
                context.getString(R.string.condition_diagnostic_report)

            // Severity 0 is green, 1 to 3 are yellow, anything else is red
            statusText.setTextColor(
                ContextCompat.getColor(
                    context,
                    when (pull.severity) {
                        // A negative severity also reaches the else branch and shows red.
                        0 -> R.color.green
                        1 -> R.color.yellow
                        2 -> R.color.yellow
                        3 -> R.color.yellow
                        else -> R.color.red
                    }
                )
            )
        }
    }
}
