/*
 * Maps a pull state to a binding that shows either the available pull event or the lack of one.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers

import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.BindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.ForNoPullEvent
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.ForPullEvent

class FromPullEventBindingProvider : BindingProvider {
    override fun fromState(state: PullStateViewModel.State): TopViewBinding {
        // When pullIfAvailable is null, the elvis yields a new ForNoPullEvent; otherwise the pull
        // itself is handed to ForPullEvent.
        return state.pullIfAvailable?.let { pull ->
            ForPullEvent(pull)
        } ?: ForNoPullEvent()
    }
}
