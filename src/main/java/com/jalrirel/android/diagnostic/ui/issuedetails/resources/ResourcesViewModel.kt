package com.jalrirel.android.diagnostic.ui.issuedetails.resources

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.pullevent.models.Issue

/** Links to read more about an issue. */
interface ResourcesViewModel : StatefulViewModel<ResourcesViewModel.State> {
    /**
     * An empty list means nothing to show, and the view then hides itself.
     */
    data class State(val resourceLinks: List<Issue.ResourceLink>)
}
