package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding

/** A pull without issues: the issue count is shown in green. */
class ForNoIssues : TopViewBinding {
    override fun bind(view: ConditionTopView) {
        // Like ForIssues, only the colour changes; the count text is left as it is.
        view.issuesText.setTextColor(ContextCompat.getColor(view.context, R.color.green))
    }
}
