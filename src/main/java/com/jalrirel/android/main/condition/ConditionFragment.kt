/*
 * Binds the top view from two sources while the fragment is started. The first is a coroutine that
 * loads the selected vehicle's recent pull state, run once at start and again on every
 * PullCompleted message. The second is the hosting MainActivity's main pull state stream, whose
 * live states bind directly. Whichever source binds last decides what the view shows. Each bind
 * runs every registered provider against the state and replaces the click listeners. Both
 * subscriptions are handed to disposeOnStop. The coroutines live in processTracker until
 * onDestroy.
 */
package com.jalrirel.android.main.condition

import android.content.Intent
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.basepremium.PremiumEngagement.PremiumFlow
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diagnostic.ui.DiagnosticReportActivity
import com.jalrirel.android.emissionsprecheck.EmissionsPrecheckActivity
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.issueforecast.IssueForecastActivity
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.BindingProvider
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.premiumsell.PremiumSellLaunchHelper
import com.jalrirel.android.pullevent.RecentPull
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The condition tab: the top view bound from the selected vehicle's latest pull, again as each pull
 * completes, and from the main pull's live state while it runs or when it failed; its report link
 * opens that pull's diagnostic report and its scan button scans. Its issue forecast link and
 * emissions pre-check button open those premium features for the vehicle, the forecast at its
 * measured mileage.
 */
class ConditionFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_condition
    /**
     * The tagged set declared in ConditionModule. Each provider fills its own part of the view.
     */
    private val bindingProviders: Set<BindingProvider> by instance(tag = "ConditionTopViewBindingProviders")
    private val recentPull: RecentPull by instance()
    private val selectedVehicleLoader: SelectedVehicleLoader by instance()
    private val messageBus: MessageBus by instance()
    private val sessionManager: SessionManager by instance()
    private val premiumSubscribedLoader: PremiumSubscribedLoader by instance()
    private val premiumSellLauncher: PremiumSellLaunchHelper by instance()
    private val mileageRepository: MileageRepository by instance()
    /**
     * Shared by the recent-pull loads and the premium launches. It is closed in onDestroy, not in
     * onStop.
     */
    private val processTracker = ProcessTracker()

    override fun onStart() {
        super.onStart()
        // startWith gives a first bind at start, without waiting for a pull to complete. Each
        // message is mapped to Unit because only its arrival matters. A null VIN, when no vehicle
        // is selected, is still passed to getState.
        messageBus.allMessages.ofType(PullCompleted::class.java).map { Unit }.startWith(Unit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { processTracker.launch { bindTopView(recentPull.getState(selectedVehicleLoader.getSelectedVehicle()?.vin)) } }
            .disposeOnStop()
        (activity as? MainActivity)?.mainPullViewModel?.getStateStream()?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { bindTopView(PullStateViewModel.State.LivePullState(it)) }
            ?.disposeOnStop()
    }

    private fun bindTopView(state: PullStateViewModel.State) {
        // Returns quietly when the view is gone, for example when a load finishes after the view
        // was destroyed.
        val topView = view?.findViewById<ConditionTopView>(R.id.condition_top_view) ?: return
        bindingProviders.forEach { it.fromState(state).bind(topView) }
        // The listeners capture this state, so each bind replaces them with listeners for the
        // newest state. The report opens only when the state has a pull. It is started from the
        // activity with request code 0, so the activity receives the result.
        topView.reportLayout.setOnClickListener { view ->
            state.pullIfAvailable?.let { requireActivity().startActivityForResult(DiagnosticReportActivity.getLaunchIntent(view.context, DiagnosticReportConfig.LivePull(it.id, false)), 0) }
        }
        // Scanning is delegated to MainActivity's view model. Under any other host, the tap does
        // nothing.
        topView.scanButtonView.setOnClickListener { (activity as? MainActivity)?.mainPullViewModel?.scan() }
        // Mileage may be unknown, and then null is passed. The intent is built inside
        // openPremium's coroutine because the lambda is suspend.
        topView.issueForecastLink.setOnClickListener { view ->
            openPremium(PremiumFeature.ISSUE_FORECAST) { vin ->
                IssueForecastActivity.getLaunchIntent(view.context, vin, mileageRepository.getMeasuredMileage(vin).value?.optionalValue?.value)
            }
        }
        topView.seeEmissionsButton.setOnClickListener { view ->
            openPremium(PremiumFeature.EMISSIONS_PRECHECK) { vin -> EmissionsPrecheckActivity.getLaunchIntent(view.context, vin) }
        }
    }

    /**
     * Opens [feature] for the selected vehicle: at once for a subscribed user, else only once the
     * user buys premium on its sell page.
     */
    private fun openPremium(feature: PremiumFeature, launchIntent: suspend (vin: String) -> Intent) {
        processTracker.launch {
            // With no selected vehicle nothing opens, not even the sell page.
            val vin = selectedVehicleLoader.getSelectedVehicle()?.vin ?: return@launch
            val session = sessionManager.requireSession()
            // The || short-circuits, so subscribers never see the sell page. For everyone else,
            // the sell page's result decides whether the feature opens.
            if (premiumSubscribedLoader.isPremiumSubscribed(session.userId, session.device.uniqueId) ||
                premiumSellLauncher.launchPremiumSellPage(PremiumFlow.CONDITION, feature, null, false)) startActivity(launchIntent(vin))
        }
    }

    override fun onDestroy() {
        processTracker.close()
        super.onDestroy()
    }
}
