/*
 * Defines the states a subscriber's confirmed-fix view moves through, and the call that starts
 * loading them.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed

import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/** The confirmed fixes of an issue, for subscribers. */
interface ConfirmedFixSubscribedViewModel : StatefulViewModel<ConfirmedFixSubscribedViewModel.State> {
    sealed class State {
        object Loading : State()
        object NoFixes : State()
        /**
         * The main fix, then the remaining ones.
         */
        data class Legacy(val mainFix: String, val otherFixes: List<String>) : State()
    }

    fun loadFixes(issueId: Int)
}
