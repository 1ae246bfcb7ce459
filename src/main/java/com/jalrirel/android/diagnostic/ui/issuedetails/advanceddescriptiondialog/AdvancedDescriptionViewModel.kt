/*
 * Loads the issue once, at creation, into state. On a feedback vote it tracks the vote, then emits
 * an event that the dialog uses to thank the user and close.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.advanceddescriptiondialog

import com.jalrirel.android.diagnostic.engagement.DiagnosticReportEngagement
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository
import org.json.JSONObject

/**
 * An issue's advanced description, and whether the user found it helpful: a vote is tracked, then
 * the dialog thanks and closes.
 */
class AdvancedDescriptionViewModel(
    private val issueId: Int,
    private val pullEventRepository: PullEventRepository,
    private val engagement: DiagnosticReportEngagement,
    private val logger: Logger
) : ViewModel(), StatefulViewModel<AdvancedDescriptionViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<AdvancedDescriptionViewModel.Event> by EventfulViewModelImplementation() {

    /**
     * Holds the whole issue as the repository returned it.
     */
    data class State(val issue: Issue)

    sealed class Event {
        object ShowThanksAndDismiss : Event()
    }

    init {
        launch {
            // Only a Successful response sets state; otherwise a warning is logged and no state is
            // published.
            when (val response = pullEventRepository.getIssue(issueId)) {
                is PullEventRepoResponse.Successful -> setState(State(response.payload))
                else -> logger.w("AdvancedDescription", "No issue $issueId: $response")
            }
        }
    }

    fun userGaveFeedback(helpful: Boolean) {
        // The event name and keys are what engagement records, so renaming them changes the
        // tracked data.
        engagement.track("advanced description feedback", JSONObject().put("issue id", issueId).put("helpful", helpful))
        // Emitted whether the vote was helpful or not.
        emitEvent(Event.ShowThanksAndDismiss)
    }
}
