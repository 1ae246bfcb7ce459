/*
 * Builds the default resolve issue view model from the activity's session and six services fetched
 * from its Kodein container. Unlike the other providers in this package, it reads nothing from the
 * activity arguments, so no issue id reaches this view model from here.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diagnostic.ui.issuedetails.resolveissue.DefaultResolveIssueViewModel
import com.jalrirel.android.features.FeaturesRepository
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import org.kodein.di.generic.instance
import session.access.getSession

object DefaultResolveIssueViewModelProvider :
    (ActivityBindingContext) -> DefaultResolveIssueViewModel {
    override fun invoke(context: ActivityBindingContext): DefaultResolveIssueViewModel {
        val session = context.getSession()
        val diagnosticReportConfig = context.dkodein.instance<DiagnosticReportConfig>()
        val featuresRepository = context.dkodein.instance<FeaturesRepository>()
        val pullEventRepository = context.dkodein.instance<PullEventRepository>()
        val freezeFramesRepository = context.dkodein.instance<FreezeFramesRepository>()
        // The vehicle loader is looked up by its type alone and becomes the view model's fifth
        // argument.
        val vehicleLoader = context.dkodein.instance<SelectedVehicleLoader>()
        val premiumSubscribedLoader = context.dkodein.instance<PremiumSubscribedLoader>()

        // featuresRepository is fetched second but passed last, because the positional order must
        // match the constructor and not the lookups.
        return DefaultResolveIssueViewModel(
            session,
            diagnosticReportConfig,
            pullEventRepository,
            freezeFramesRepository,
            vehicleLoader,
            premiumSubscribedLoader,
            featuresRepository
        )
    }
}
