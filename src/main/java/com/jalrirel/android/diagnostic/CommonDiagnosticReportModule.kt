package com.jalrirel.android.diagnostic

import android.app.Activity
import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.commonfooter.ui.CommonFooterViewModel
import com.jalrirel.android.diagnostic.action.FixdIssueDetailsBlockViewProvider
import com.jalrirel.android.diagnostic.action.IssueDetailsBlockViewProvider
import com.jalrirel.android.diagnostic.engagement.DiagnosticReportEngagement
import com.jalrirel.android.diagnostic.ui.DiagnosticReportActivity
import com.jalrirel.android.diagnostic.ui.issuedetails.IssueDetailsModuleBindings
import com.jalrirel.android.diagnostic.ui.issueselect.viewmodels.IssueSelectViewModel
import com.jalrirel.android.viewModel
import com.jalrirel.android.wearitems.SharedFixdCraftsmanWearItemsFooterViewModel
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * The diagnostic report: its config (from the report's intent), the issue list with its footer and
 * the issue details blocks.
 */
val CommonDiagnosticReportModule = Kodein.Module("CommonDiagnosticReportModule") {
    // One engagement tracker for the whole app; the issue details view models get this same
    // instance.
    bind<DiagnosticReportEngagement>() with singleton { DiagnosticReportEngagement(instance()) }
    // Whether issues show their trouble codes.
    bind<Boolean>(tag = "ShowErrorCodes") with instance(true)
    // Read once per retained activity scope from the launching intent. The context must be an
    // Activity. A missing extra makes the cast throw, so start the report through
    // DiagnosticReportActivity.getLaunchIntent.
    bind<DiagnosticReportConfig>() with scoped(ActivityRetainedScope).singleton {
        (context as Activity).intent.getSerializableExtra(DiagnosticReportActivity.CONFIG_KEY) as DiagnosticReportConfig
    }
    bind<IssueSelectViewModel>() with viewModel {
        // The second argument is the tagged Boolean above; the others are resolved by type.
        IssueSelectViewModel(it.dkodein.instance(), it.dkodein.instance(tag = "ShowErrorCodes"), it.dkodein.instance())
    }
    // The issue list's footer: buy parts for the issues, when the user's features allow it.
    bind<CommonFooterViewModel>(tag = "IssueSelect") with viewModel {
        SharedFixdCraftsmanWearItemsFooterViewModel(it.instance(), PartsBuyingFlow.ISSUE)
    }
    bind<IssueDetailsBlockViewProvider>() with provider { FixdIssueDetailsBlockViewProvider() }
    // Adds the issue details bindings to this same module.
    IssueDetailsModuleBindings(this)
}
