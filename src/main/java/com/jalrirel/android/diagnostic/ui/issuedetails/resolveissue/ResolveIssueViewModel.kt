package com.jalrirel.android.diagnostic.ui.issuedetails.resolveissue

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/**
 * The resolve-issue block of an issue's details: clear the report's codes, buy parts, or call the
 * mechanic hotline (premium).
 */
interface ResolveIssueViewModel : StatefulViewModel<ResolveIssueViewModel.State>,
    EventfulViewModel<ResolveIssueViewModel.Event> {

    /**
     * [canClearCodes] for a live pull whose codes are not cleared yet; [clearsFreezeFrames] when
     * that pull has freeze frames, which clearing erases too; [canBuyParts] when the user's features
     * let parts be bought.
     */
    data class State(
        val canClearCodes: Boolean,
        val clearsFreezeFrames: Boolean,
        val canBuyParts: Boolean
    )

    /**
     * CallMechanic carries whether the user was subscribed at tap time, so the view can decide
     * whether the sell page comes first.
     */
    sealed class Event {
        data class ClearCodes(val pullEventId: Int) : Event()
        object BuyParts : Event()
        data class CallMechanic(val premiumSubscribed: Boolean) : Event()
    }

    /**
     * Clicks return nothing; any result reaches the view as an Event.
     */
    fun clearCodesClicked()
    fun buyPartsClicked()
    fun callMechanicClicked()
}
