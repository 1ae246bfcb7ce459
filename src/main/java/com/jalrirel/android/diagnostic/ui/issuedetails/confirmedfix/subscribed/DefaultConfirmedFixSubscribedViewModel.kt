/*
 * Derives fixes from the titles of the issue's causes, in the order the repository returns them.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository

/** The issue's causes as its fixes: the likeliest first, the others after it. */
class DefaultConfirmedFixSubscribedViewModel(
    private val pullEventRepository: PullEventRepository
) : ViewModel(), ConfirmedFixSubscribedViewModel,
    StatefulViewModel<ConfirmedFixSubscribedViewModel.State> by StatefulViewModelImplementation() {

    /**
     * Each call starts again from Loading and launches its own fetch.
     */
    override fun loadFixes(issueId: Int) {
        // Loading is set at once, before the fetch starts.
        setState(ConfirmedFixSubscribedViewModel.State.Loading)
        launch {
            // A failed response or null causes counts as no causes.
            val causes = (pullEventRepository.getIssue(issueId) as? PullEventRepoResponse.Successful)?.payload?.causes.orEmpty()
            // Example: causes A, B and C give Legacy(A, [B, C]); no causes give NoFixes.
            setState(
                if (causes.isEmpty()) ConfirmedFixSubscribedViewModel.State.NoFixes
                else ConfirmedFixSubscribedViewModel.State.Legacy(causes.first().title, causes.drop(1).map { it.title })
            )
        }
    }
}
