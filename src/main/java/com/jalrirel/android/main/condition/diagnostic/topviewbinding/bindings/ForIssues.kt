package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding
import com.jalrirel.android.pullevent.models.PullEvent

/** A pull that found issues: the issue count is shown in red. */
class ForIssues(private val pull: PullEvent) : TopViewBinding {
    override fun bind(view: ConditionTopView) {
        // Only the colour is set here; the issue count text is left as it is.
        view.issuesText.setTextColor(ContextCompat.getColor(view.context, R.color.red))
    }
}
