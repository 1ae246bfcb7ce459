/*
 * Builds a DefaultConfirmedFixSubscribedViewModel from an activity binding context, taking its
 * only dependency, the pull event repository, from the context's direct Kodein.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed.DefaultConfirmedFixSubscribedViewModel
import org.kodein.di.generic.instance

object DefaultConfirmedFixSubscribedViewModelProvider : (ActivityBindingContext) -> DefaultConfirmedFixSubscribedViewModel {
    override fun invoke(context: ActivityBindingContext) = DefaultConfirmedFixSubscribedViewModel(context.dkodein.instance())
}
