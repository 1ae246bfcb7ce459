/*
 * Decides once, at creation, which confirmed-fix state applies, by asking the premium loader about
 * the session's user and device.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix

import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.session.models.Session

/**
 * Whether the user may see the issue's confirmed fixes: subscribers see them, others are offered
 * premium.
 */
class ConfirmedFixViewModel(
    private val messageBus: MessageBus,
    private val session: Session,
    private val premiumSubscribedLoader: PremiumSubscribedLoader,
    private val config: DiagnosticReportConfig,
    private val issueId: Int
) : ViewModel(), StatefulViewModel<ConfirmedFixViewModel.State> by StatefulViewModelImplementation() {

    sealed class State {
        /**
         * Carries the issue id that the subscribed view loads fixes for.
         */
        data class Subscribed(val issueId: Int) : State()
        /**
         * Carries whether the report came straight from a scan; a problem's report gives false.
         */
        data class Unsubscribed(val isDirectFromScan: Boolean) : State()
    }

    init {
        launch {
            // Premium is checked with the session's user id and the device's unique id.
            setState(
                if (premiumSubscribedLoader.isPremiumSubscribed(session.userId, session.device.uniqueId)) State.Subscribed(issueId)
                else State.Unsubscribed(config.isDirectFromScan())
            )
        }
    }
}
