/*
 * Sets the condition top view for the case where no pull event exists. The issue count, report row
 * and divider are removed from layout. The status text turns black.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import android.view.View
import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding

class ForNoPullEvent : TopViewBinding {

    override fun bind(view: ConditionTopView) {
        view.apply {
            issuesText.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the last-updated text's space in the layout while
            // hiding it.
            lastUpdatedText.visibility = View.INVISIBLE
            reportLayout.visibility = View.GONE
            dividerLine.visibility = View.GONE

            statusText.setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
        }
    }
}
