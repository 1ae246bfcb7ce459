/*
 * Builds the resolve-issue block's state once, in a coroutine started at construction, and turns
 * the three clicks into events. The state combines the cached buy-parts setting with, for a live
 * pull whose codes are not yet cleared, whether that pull has freeze frames. Only the
 * call-mechanic click does further work: it asks for the user's premium status at the moment of
 * the tap.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.resolveissue

import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.features.Features
import com.jalrirel.android.features.FeaturesRepository
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.shared.services.SelectedVehicleLoader

/**
 * Default implementation of [ResolveIssueViewModel]. Only a live pull's codes can be cleared (a
 * problem's issues have no pull to clear); the pull must load for its freeze frames to be known.
 */
class DefaultResolveIssueViewModel(
    private val session: Session,
    private val config: DiagnosticReportConfig,
    private val pullEventRepository: PullEventRepository,
    private val freezeFramesRepository: FreezeFramesRepository,
    private val vehicleLoader: SelectedVehicleLoader,
    private val premiumSubscribedLoader: PremiumSubscribedLoader,
    private val featuresRepository: FeaturesRepository
) : ViewModel(), ResolveIssueViewModel, StatefulViewModel<ResolveIssueViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<ResolveIssueViewModel.Event> by EventfulViewModelImplementation() {

    /**
     * Null for a problem's report or for a pull already cleared; that null gives canClearCodes
     * false and makes clearCodesClicked a no-op.
     */
    private val livePull = (config as? DiagnosticReportConfig.LivePull)?.takeIf { !it.codesCleared }

    init {
        // Nothing reloads the state afterwards, so changes made while the block is shown do not
        // reach it.
        launch { setState(getInitialState()) }
    }

    private suspend fun getInitialState(): ResolveIssueViewModel.State {
        val buyPartsState = featuresRepository.cachedFeatures.buyPartsState
        // Only the Link and InApp states allow buying; any other buy-parts state hides the button.
        val canBuyParts = buyPartsState is Features.BuyPartsState.Link || buyPartsState is Features.BuyPartsState.InApp
        // Without a live pull the elvis returns early, so a problem's report gives State(false,
        // false, canBuyParts) and no repository is queried.
        val pullEvent = livePull?.let { pullEventRepository.getPullEvent(it.pullId).requireValue() }
            ?: return ResolveIssueViewModel.State(false, false, canBuyParts)
        val freezeFrames = freezeFramesRepository.getFreezeFramesForPullEvent(pullEvent.id).value
        // A null or empty frame list gives false; a pull with two frames yields State(true, true,
        // canBuyParts).
        return ResolveIssueViewModel.State(true, !freezeFrames.isNullOrEmpty(), canBuyParts)
    }

    override fun clearCodesClicked() {
        livePull?.let { emitEvent(ResolveIssueViewModel.Event.ClearCodes(it.pullId)) }
    }

    override fun buyPartsClicked() {
        emitEvent(ResolveIssueViewModel.Event.BuyParts)
    }

    override fun callMechanicClicked() {
        launch {
            // The premium status is looked up on each tap rather than kept, and the event is
            // emitted only after that suspending call returns.
            emitEvent(ResolveIssueViewModel.Event.CallMechanic(premiumSubscribedLoader.isPremiumSubscribed(session.userId, session.device.uniqueId)))
        }
    }
}
