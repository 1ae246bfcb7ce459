package com.jalrirel.android.main.condition.diagnostic.topviewbinding

import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel

/** Picks the top view binding for a pull state. */
interface BindingProvider {
    /**
     * Must cover every State, including NoData, which carries no pull.
     */
    fun fromState(state: PullStateViewModel.State): TopViewBinding
}
