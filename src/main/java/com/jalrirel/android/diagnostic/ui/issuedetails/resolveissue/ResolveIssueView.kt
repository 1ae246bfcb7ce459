/*
 * Renders the resolve-issue block from its view model and carries out the events the view model
 * emits. Clicks are wired once when the view is built, while the state and event subscriptions
 * open on every attach and are disposed on detach. State only toggles the clear button, the
 * freeze-frames warning and the buy-parts button. Events start the clear-codes helper or the
 * parts-buying launcher, or run the premium check that comes before the hotline.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.resolveissue

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.basepremium.PremiumEngagement.PremiumFlow
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.buyparts.BuyPartsLauncher
import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.clearcodes.ClearCodesHelper
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.mechanichotline.MechanicHotlineLauncher
import com.jalrirel.android.premiumsell.PremiumSellLaunchHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The resolve-issue block: clearing the report's codes (which ends the report with the result its
 * caller clears them with), with a warning when the pull's freeze frames go too, buying parts, and
 * calling the mechanic hotline, which an unpaid user gets only by buying premium on its sell page.
 */
class ResolveIssueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    private val viewModel by viewModel<ResolveIssueViewModel> { arguments }
    private val clearCodesHelper by implicitDependency<ClearCodesHelper>()
    private val buyPartsLauncher by implicitDependency<BuyPartsLauncher>()
    private val premiumSellLauncher by implicitDependency<PremiumSellLaunchHelper>()
    private val mechanicHotlineLauncher by implicitDependency<MechanicHotlineLauncher>()

    init {
        // Inflation must come first, because the findViewById calls below look up views in the
        // inflated layout and would fail without it.
        View.inflate(context, R.layout.view_resolve_issue, this)
        findViewById<View>(R.id.resolve_issue_clear_codes_button).setOnClickListener { viewModel.clearCodesClicked() }
        findViewById<View>(R.id.resolve_issue_buy_parts_button).setOnClickListener { viewModel.buyPartsClicked() }
        findViewById<View>(R.id.call_mechanic_button).setOnClickListener { viewModel.callMechanicClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Hidden views use GONE rather than INVISIBLE, so they take no space. Because the
        // subscriptions live only while the view is attached, a re-attached view subscribes again.
        disposeOnDetach(viewModel.getStateStream().subscribe { state ->
            findViewById<View>(R.id.resolve_issue_clear_codes_button).visibility = if (state.canClearCodes) View.VISIBLE else View.GONE
            findViewById<View>(R.id.resolve_issue_freeze_frames_text).visibility = if (state.clearsFreezeFrames) View.VISIBLE else View.GONE
            findViewById<View>(R.id.resolve_issue_buy_parts_button).visibility = if (state.canBuyParts) View.VISIBLE else View.GONE
        })
        // ClearCodes and CallMechanic each run in a new MainScope coroutine, and that coroutine is
        // not tied to the disposal done on detach.
        disposeOnDetach(viewModel.getEventStream().subscribe { event ->
            when (event) {
                is ResolveIssueViewModel.Event.ClearCodes -> MainScope().launch { clearCodesHelper.clearCodes(event.pullEventId) }
                ResolveIssueViewModel.Event.BuyParts -> buyPartsLauncher.start(context, PartsBuyingFlow.ISSUE, null, null)
                is ResolveIssueViewModel.Event.CallMechanic -> MainScope().launch {
                    // This check short-circuits: a subscribed user goes straight to the hotline,
                    // and anyone else reaches it only if launchPremiumSellPage returns true.
                    if (event.premiumSubscribed || premiumSellLauncher.launchPremiumSellPage(PremiumFlow.DETAILS_IDENTIFIX, PremiumFeature.HOTLINE, null, false)) {
                        mechanicHotlineLauncher.launchCallMechanic(context, PremiumFlow.DETAILS_IDENTIFIX, null)
                    }
                }
            }
        })
    }
}
