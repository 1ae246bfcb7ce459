/*
 * Registers the issue details view models with Kodein. Invoking this function with a builder first
 * imports AdvancedDataModule's bindings. It then binds each view model type to a concrete class
 * through viewModel, handing over the provider object from this package that builds the instance
 * from an ActivityBindingContext.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.AdvancedDataModule
import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddescriptiondialog.AdvancedDescriptionViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.ConfirmedFixViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed.ConfirmedFixSubscribedViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed.DefaultConfirmedFixSubscribedViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog.DefaultIssueFrequencyViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog.IssueFrequencyViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation.DefaultIssueInformationViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation.IssueInformationViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.resolveissue.DefaultResolveIssueViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.resolveissue.ResolveIssueViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.resources.DefaultResourcesViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.resources.ResourcesViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind

/**
 * Because it is a function from Kodein.Builder to Unit, the object can be passed wherever a
 * builder block is expected, and it adds the same bindings each time it is invoked.
 */
public object IssueDetailsModuleBindings : (Kodein.Builder) -> Unit {
    override fun invoke(kodein: Kodein.Builder) {
        with(kodein) {
            import(AdvancedDataModule)
            // Each view model is bound per activity and built from the activity's arguments.
            bind<ResourcesViewModel>() with viewModel<DefaultResourcesViewModel>(
                DefaultResourcesViewModelProvider
            )
            bind<ConfirmedFixSubscribedViewModel>() with viewModel<DefaultConfirmedFixSubscribedViewModel>(
                DefaultConfirmedFixSubscribedViewModelProvider
            )
            bind<IssueFrequencyViewModel>() with viewModel<DefaultIssueFrequencyViewModel>(
                DefaultIssueFrequencyViewModelProvider
            )
            // Here and for ConfirmedFixViewModel the bound type and the built class are the same,
            // so lookups use the concrete class rather than an interface.
            bind<AdvancedDescriptionViewModel>() with viewModel<AdvancedDescriptionViewModel>(
                AdvancedDescriptionViewModelProvider
            )
            bind<ConfirmedFixViewModel>() with viewModel<ConfirmedFixViewModel>(
                ConfirmedFixViewModelProvider
            )
            bind<IssueInformationViewModel>() with viewModel<DefaultIssueInformationViewModel>(
                DefaultIssueInformationViewModelProvider
            )
            // Kodein rejects a second binding of the same type in one container unless overriding
            // is allowed, so none of these types can be bound again elsewhere in that container
            // without it.
            bind<ResolveIssueViewModel>() with viewModel<DefaultResolveIssueViewModel>(
                DefaultResolveIssueViewModelProvider
            )
        }
    }
}
