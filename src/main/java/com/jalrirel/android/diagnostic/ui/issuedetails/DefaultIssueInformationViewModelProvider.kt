/*
 * Creates the default issue information view model from a tagged Boolean flag, the session, the
 * issue id from the arguments and four services looked up in the activity's Kodein container.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation.DefaultIssueInformationViewModel
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.pullevent.repository.PullEventRepository
import org.kodein.di.generic.instance
import session.access.getSession

object DefaultIssueInformationViewModelProvider :
    (ActivityBindingContext) -> DefaultIssueInformationViewModel {

    override fun invoke(context: ActivityBindingContext): DefaultIssueInformationViewModel {
        // The flag is looked up by the "ShowErrorCodes" tag, so it resolves only to a Boolean
        // bound under exactly that tag, not to an untagged Boolean.
        val showErrorCodes = context.dkodein.instance<Boolean>("ShowErrorCodes")
        val session = context.getSession()
        val issueId = context.arguments.getOrThrow<Int>("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY")
        val pullEventRepository = context.dkodein.instance<PullEventRepository>()
        val freezeFramesRepository = context.dkodein.instance<FreezeFramesRepository>()
        val premiumSubscribedLoader = context.dkodein.instance<PremiumSubscribedLoader>()
        val config = context.dkodein.instance<DiagnosticReportConfig>()
        // Arguments are positional and follow the constructor's order, not the order of the
        // lookups above; for example, config is passed first although it is fetched last.
        return DefaultIssueInformationViewModel(
            config,
            showErrorCodes,
            session,
            issueId,
            pullEventRepository,
            freezeFramesRepository,
            premiumSubscribedLoader
        )
    }
}
