/*
 * Keeps a Loading, Loaded or LoadFailed state for the subscription's SKU details and emits
 * one-shot events for the screen. Loading starts at construction and again on retry. Buying starts
 * only from Loaded: it runs the Google Play purchase, then registers it with the backend for the
 * signed-in user. Bought is emitted only when both steps succeed.
 */
package com.jalrirel.android.premiumsell.internal.ui

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.googleplayproducts.external.GooglePlaySubscriptionsHelper
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest.CreateSubscriptionRequest
import com.jalrirel.android.session.SessionManager

/**
 * The sell page's offer: loads the Google Play premium subscription, buys it through Google Play
 * and hands the purchase to the backend.
 */
class PremiumSellViewModel(
    private val sessionManager: SessionManager,
    private val googlePlay: GooglePlaySubscriptionsHelper,
    private val inHouse: InHouseSubscriptionRepository
) : ViewModel(), StatefulViewModel<PremiumSellViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<PremiumSellViewModel.Event> by EventfulViewModelImplementation() {

    sealed class State {
        object Loading : State()
        data class Loaded(val subscription: SkuDetails) : State()
        object LoadFailed : State()
    }

    /**
     * LoadFailed is also an event, so the dialog shows once while the state keeps buy disabled.
     */
    sealed class Event {
        object LoadFailed : Event()
        object Bought : Event()
        object NotBought : Event()
    }

    init {
        launch { loadSubscription() }
    }

    /**
     * The state goes back to Loading first, so buy stays disabled while the retry runs.
     */
    fun retrySubscriptionLoad() {
        launch { loadSubscription() }
    }

    private suspend fun loadSubscription() {
        setState(State.Loading)
        // A null payload, for any reason, counts as a failed load.
        val subscription = googlePlay.getSubscriptionSkuDetails(PREMIUM_SKU).payload
        if (subscription != null) {
            setState(State.Loaded(subscription))
        } else {
            setState(State.LoadFailed)
            emitEvent(Event.LoadFailed)
        }
    }

    fun buyClicked(activity: Activity) {
        // Clicks made while not Loaded are ignored.
        val subscription = (currentState as? State.Loaded)?.subscription ?: return
        launch {
            // Only a purchase whose SKU matches the offer counts; no purchase, or no match, leads
            // to NotBought.
            val purchase = googlePlay.purchaseSubscription(activity, subscription).payload?.firstOrNull { it.sku == subscription.sku }
            val session = sessionManager.getSession()
            // Short-circuits: with no purchase or no session the backend is never called, and any
            // response other than Success is NotBought.
            val created = purchase != null && session != null &&
                inHouse.createSubscriptionFromGooglePlay(CreateSubscriptionRequest.GooglePlay(session.userId, purchase.sku, purchase.purchaseToken)) is Response.Success
            emitEvent(if (created) Event.Bought else Event.NotBought)
        }
    }

    companion object {
        /** The premium subscription's Google Play SKU, the product the backend's premium check asks for. */
        const val PREMIUM_SKU = "fixd_premium"
    }
}
