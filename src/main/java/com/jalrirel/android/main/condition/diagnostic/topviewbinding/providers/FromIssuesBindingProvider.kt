/*
 * Chooses the top-view binding for a pull state from the issues of its available pull.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers

import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.BindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.ForIssues
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.ForNoIssues
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings.NoOpBinding

class FromIssuesBindingProvider : BindingProvider {
    override fun fromState(state: PullStateViewModel.State): TopViewBinding {
        // A null pullIfAvailable skips the let block and falls through the elvis to the shared
        // NoOpBinding. Otherwise an empty issue list gives ForNoIssues, and any issue gives
        // ForIssues built from that pull.
        return state.pullIfAvailable?.let { pull ->
            if (pull.issues.isNotEmpty()) ForIssues(pull) else ForNoIssues()
        } ?: NoOpBinding
    }
}
