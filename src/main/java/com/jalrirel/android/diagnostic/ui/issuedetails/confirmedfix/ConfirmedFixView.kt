/*
 * Switches a confirmed-fix panel between a subscribed child, which loads fixes for an issue, and
 * an unsubscribed child, whose view-fixes action opens the premium sell screen. On attach it
 * subscribes to the view model's state stream, and each emitted state shows one child and hides
 * the other. The subscription is handed to disposeOnDetach, so each attach starts a fresh one.
 * onViewed forwards the viewed notification to whichever child matches the view model's current
 * state.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.diagnostic.ui.issuedetails.OnViewedNotifiable
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.ConfirmedFixViewModel.State
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed.ConfirmedFixSubscribedView
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.unsubscribed.ConfirmedFixUnsubscribedView
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.premiumsell.PremiumSellLaunchHelper

import org.kodein.di.generic.instance

class ConfirmedFixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr), OnViewedNotifiable {

    // The view model is created with the issue id slice of this view's arguments
    private val viewModel by dependencyProvider.instance<Arguments, ConfirmedFixViewModel> {
        arguments.slice("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY")
    }
    private val premiumSellLauncher by dependencyProvider.instance<PremiumSellLaunchHelper>()

    /**
     * Both children come from the layout inflated in init, and each access looks the view up again
     * instead of caching it.
     */
    private val subscribedView: ConfirmedFixSubscribedView
        get() = findViewById(R.id.subscribed_view)
    private val unsubscribedView: ConfirmedFixUnsubscribedView
        get() = findViewById(R.id.unsubscribed_view)

    init {
        View.inflate(context, R.layout.view_confirmed_fix, this)
    }

    private fun goToPremiumPopup(isDirectFromScan: Boolean) {
        // The isFromLiveScan flag comes from the Unsubscribed state that installed the listener.
        val premiumSellActivityIntent = premiumSellLauncher.getLaunchIntent(
            context,
            PremiumEngagement.PremiumFlow.DETAILS_IDENTIFIX,
            PremiumFeature.IDENTIFIX,
            null,
            isFromLiveScan = isDirectFromScan
        )
        context.startActivity(premiumSellActivityIntent)
    }

    private fun onState(state: State) {
        when (state) {
            is State.Subscribed -> {
                setSubscribed(state.issueId)
            }
            is State.Unsubscribed -> {
                setUnsubscribed(state)
            }
        }
    }

    /**
     * Every Subscribed emission calls startLoadingFixes again, even when the issue id has not
     * changed.
     */
    private fun setSubscribed(issueId: Int) {
        subscribedView.visibility = View.VISIBLE
        subscribedView.startLoadingFixes(issueId)
        unsubscribedView.visibility = View.GONE
    }

    private fun setUnsubscribed(state: State.Unsubscribed) {
        subscribedView.visibility = View.GONE
        unsubscribedView.visibility = View.VISIBLE
        // The listener is replaced on each Unsubscribed state, so a click uses the
        // isDirectFromScan value of the latest such state.
        unsubscribedView.setOnViewFixesSelectedListener {
            goToPremiumPopup(state.isDirectFromScan)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val stateDisposable = viewModel.getStateStream()
            .subscribe { state ->
                onState(state)
            }
        disposeOnDetach(stateDisposable)
    }

    override fun onViewed() {
        // This reads currentState at call time rather than waiting for the stream, so the
        // notification goes to the child that matches the state at that moment.
        when (viewModel.currentState) {
            is State.Subscribed -> {
                subscribedView.onViewed()
            }
            is State.Unsubscribed -> {
                unsubscribedView.onViewed()
            }
        }
    }
}
