/*
 * Defines what an issue's information block exchanges with its view: a State holding the issue,
 * the user's premium status and four flags for what may be shown, plus one-shot Events naming the
 * dialog or screen to open.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.pullevent.models.Issue

/** An issue's information block: what it shows and the three buttons that open more. */
interface IssueInformationViewModel : StatefulViewModel<IssueInformationViewModel.State>,
    EventfulViewModel<IssueInformationViewModel.Event> {

    data class State(
        val issue: Issue,
        val premiumSubscribed: Boolean,
        val showErrorCodes: Boolean,
        val canShowCommonality: Boolean,
        val canShowAdvancedDescription: Boolean,
        val canShowAdvancedData: Boolean
    )

    sealed class Event {
        data class ShowHowRareDialog(val issueId: Int) : Event()
        data class ShowCodeExplanation(val issueId: Int) : Event()
        /**
         * Unlike the other two events, this one carries the pull event's id rather than the
         * issue's.
         */
        data class ShowAdvancedData(val pullEventId: Int) : Event()
    }

    fun howRareClicked()
    fun explanationClicked()
    fun advancedDataClicked()
}
