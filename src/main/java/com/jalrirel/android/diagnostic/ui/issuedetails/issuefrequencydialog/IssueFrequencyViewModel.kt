package com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.pullevent.models.Issue

/** How common an issue is; premium users see it, others are offered premium. */
interface IssueFrequencyViewModel : StatefulViewModel<IssueFrequencyViewModel.State> {
    /**
     * commonality is null when the issue has none; the dialog then shows it as unknown.
     */
    data class State(val commonality: Issue.Commonality?, val premiumSubscribed: Boolean, val isDirectFromScan: Boolean)
}
