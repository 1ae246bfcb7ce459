/*
 * Builds the default issue frequency view model from an activity binding context, taking the
 * session from the context and the other dependencies from its direct Kodein.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog.DefaultIssueFrequencyViewModel
import org.kodein.di.generic.instance
import session.access.getSession

object DefaultIssueFrequencyViewModelProvider : (ActivityBindingContext) -> DefaultIssueFrequencyViewModel {
    /**
     * Reads the issue id argument under the same key string that IssueDetailsFragment uses.
     */
    override fun invoke(context: ActivityBindingContext) = DefaultIssueFrequencyViewModel(
        context.getSession(),
        context.dkodein.instance(),
        context.arguments.getOrThrow("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY"),
        context.dkodein.instance(),
        context.dkodein.instance()
    )
}
