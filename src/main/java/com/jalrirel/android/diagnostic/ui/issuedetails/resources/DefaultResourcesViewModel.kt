/*
 * Loads one issue by id in a coroutine started at construction and publishes its resource links as
 * the only state; nothing reloads it.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.resources

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository

class DefaultResourcesViewModel(
    private val issueId: Int,
    private val pullEventRepository: PullEventRepository
) : ViewModel(), ResourcesViewModel, StatefulViewModel<ResourcesViewModel.State> by StatefulViewModelImplementation() {
    init {
        launch {
            // Any response other than Successful gives null, which becomes an empty list and so
            // hides the view.
            val issue = (pullEventRepository.getIssue(issueId) as? PullEventRepoResponse.Successful)?.payload
            setState(ResourcesViewModel.State(issue?.resourceLinks.orEmpty()))
        }
    }
}
