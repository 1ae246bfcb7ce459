/*
 * Builds the resources view model from an activity binding context: the issue id comes from its
 * arguments, under IssueDetailsFragment's key, and the other dependency from its direct Kodein.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.diagnostic.ui.issuedetails.resources.DefaultResourcesViewModel
import org.kodein.di.generic.instance

object DefaultResourcesViewModelProvider : (ActivityBindingContext) -> DefaultResourcesViewModel {
    override fun invoke(context: ActivityBindingContext) = DefaultResourcesViewModel(
        context.arguments.getOrThrow("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY"),
        context.dkodein.instance()
    )
}
