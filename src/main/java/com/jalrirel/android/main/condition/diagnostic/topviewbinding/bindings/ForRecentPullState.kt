/*
 * Binds a stored pull event to the condition top view: black status text taken from the event's
 * status resource, and the scan button set up from that same event.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import android.graphics.Color
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding
import com.jalrirel.android.pullevent.bindToScanButton
import com.jalrirel.android.pullevent.toPullEventStatusRes

/** The vehicle's most recent pull, shown as a finished live pull would be. */
class ForRecentPullState(
    private val state: PullStateViewModel.State.RecentPullEvent
) : TopViewBinding {
    override fun bind(view: ConditionTopView) {
        view.apply {
            statusText.setTextColor(Color.BLACK)
            // The string resource comes from the pull event's own status mapping, so the text
            // follows the stored result and not any live pull.
            statusText.text = context.getString(state.pullEvent.toPullEventStatusRes())
            state.pullEvent.bindToScanButton(scanButtonView)
        }
    }
}
