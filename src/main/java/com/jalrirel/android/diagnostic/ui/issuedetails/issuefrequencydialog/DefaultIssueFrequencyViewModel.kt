/*
 * Builds the issue frequency state once, at creation. It loads the issue, asks whether the
 * session's user is premium, and combines both with the report config.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog

import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.session.models.Session

/**
 * DefaultIssueFrequencyViewModelProvider supplies these arguments in this order.
 */
class DefaultIssueFrequencyViewModel(
    private val session: Session,
    private val config: DiagnosticReportConfig,
    private val issueId: Int,
    private val pullEventRepository: PullEventRepository,
    private val premiumSubscribedLoader: PremiumSubscribedLoader
) : ViewModel(), IssueFrequencyViewModel, StatefulViewModel<IssueFrequencyViewModel.State> by StatefulViewModelImplementation() {
    init {
        launch {
            // The issue and the premium check are fetched one after the other, not in parallel.
            val issue = pullEventRepository.getIssue(issueId).requireValue()
            val premiumSubscribed = premiumSubscribedLoader.isPremiumSubscribed(session.userId, session.device.uniqueId)
            // Commonality may be null; the dialog shows it as unknown.
            setState(IssueFrequencyViewModel.State(issue.commonality, premiumSubscribed, config.isDirectFromScan()))
        }
    }
}
