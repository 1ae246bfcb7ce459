/*
 * Builds the advanced description view model for one issue: the issue id comes from the activity
 * arguments, and the pull event repository, report engagement and logger come from the activity's
 * Kodein container, then all four are passed to the constructor.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.diagnostic.engagement.DiagnosticReportEngagement
import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddescriptiondialog.AdvancedDescriptionViewModel
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.pullevent.repository.PullEventRepository
import org.kodein.di.generic.instance

object AdvancedDescriptionViewModelProvider : (ActivityBindingContext) -> AdvancedDescriptionViewModel {
    override fun invoke(context: ActivityBindingContext): AdvancedDescriptionViewModel {
        val arguments = context.arguments
        // The key must match, character for character, the one under which the id was put into the
        // arguments.
        val issueId = arguments.getOrThrow<Int>("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY")
        val pullEventRepository = context.dkodein.instance<PullEventRepository>()
        val advancedDescriptionEngagement = context.dkodein.instance<DiagnosticReportEngagement>()
        val logger = context.dkodein.instance<Logger>()
        return AdvancedDescriptionViewModel(issueId, pullEventRepository, advancedDescriptionEngagement, logger)
    }
}
