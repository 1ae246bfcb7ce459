/*
 * Assembles the confirmed fix view model from the activity's session, three services looked up in
 * its Kodein container, and the issue id taken from the activity arguments.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.ConfirmedFixViewModel
import com.jalrirel.android.messagebus.MessageBus
import org.kodein.di.generic.instance
import session.access.getSession

object ConfirmedFixViewModelProvider : (ActivityBindingContext) -> ConfirmedFixViewModel {
    override fun invoke(context: ActivityBindingContext): ConfirmedFixViewModel {
        val session = context.getSession()
        // Each instance<T>() call looks up the binding for type T in the container and fails at
        // once if there is none.
        val config = context.dkodein.instance<DiagnosticReportConfig>()
        val messageBus = context.dkodein.instance<MessageBus>()
        val premiumSubscribedLoader = context.dkodein.instance<PremiumSubscribedLoader>()
        // The same literal key as the other issue details providers, so any change to it must be
        // made in each of them.
        val issueId = context.arguments.getOrThrow<Int>("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY")
        return ConfirmedFixViewModel(
            messageBus,
            session,
            premiumSubscribedLoader,
            config,
            issueId
        )
    }
}
