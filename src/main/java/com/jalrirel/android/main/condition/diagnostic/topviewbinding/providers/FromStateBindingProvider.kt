/*
 * Maps each kind of PullStateViewModel.State to its own top-view binding.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers

import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.BindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.ForLivePullState
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.ForNoData
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.ForRecentPullState

class FromStateBindingProvider : BindingProvider {
    override fun fromState(state: PullStateViewModel.State): TopViewBinding {
        // This when is returned as a value and has no else branch, so it must cover every State
        // case, and adding a new State subtype needs a branch here. A live state passes only its
        // pullState, while a recent event passes the whole state.
        return when (state) {
            is PullStateViewModel.State.LivePullState -> ForLivePullState(state.pullState)
            is PullStateViewModel.State.RecentPullEvent -> ForRecentPullState(state)
            // NoData is matched by equality rather than a type check.
            PullStateViewModel.State.NoData -> ForNoData()
        }
    }
}
