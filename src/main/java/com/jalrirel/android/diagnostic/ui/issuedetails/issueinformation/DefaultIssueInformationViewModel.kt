/*
 * Builds the display state for one issue's information screen and turns the user's taps into
 * navigation events. The state is loaded once, when the view model is created. With a live-pull
 * config, it fetches the whole pull event and picks the issue out of it. With any other config, it
 * fetches the issue alone and advanced data is not offered. Premium status comes from the loader,
 * keyed by the session's user and device.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation

import com.jalrirel.android.basepremium.PremiumSubscribedLoader
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.user.User
import io.reactivex.Flowable

/**
 * Default implementation of [IssueInformationViewModel].
 */
class DefaultIssueInformationViewModel(
    private val config: DiagnosticReportConfig,
    private val showErrorCodes: Boolean,
    private val session: Session,
    private val issueId: Int,
    private val pullEventRepository: PullEventRepository,
    private val freezeFramesRepository: FreezeFramesRepository,
    private val premiumSubscribedLoader: PremiumSubscribedLoader
) : ViewModel(), IssueInformationViewModel, StatefulViewModel<IssueInformationViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<IssueInformationViewModel.Event> by EventfulViewModelImplementation() {

    /**
     * Loading runs inside launch because the repository and premium lookups are suspend calls, and
     * the state is computed only this once.
     */
    init {
        launch {
            setState(getInitialState())
        }
    }

    override fun advancedDataClicked() {
        // Only a LivePull config yields a pull id, so under any other config this tap throws
        // instead of emitting.
        val pullEventId = pullEventId ?: throw IllegalStateException("No Pull Event ID!!")
        emitEvent(IssueInformationViewModel.Event.ShowAdvancedData(pullEventId))
    }

    override fun explanationClicked() {
        launch {
            // The issue is fetched again by issueId, and the event carries the id read from the
            // loaded issue.
            val issue = pullEventRepository.getIssue(issueId).requireValue()
            emitEvent(IssueInformationViewModel.Event.ShowCodeExplanation(issue.id))
        }
    }

    private suspend fun getInitialState(): IssueInformationViewModel.State {
        // A pull id lets advanced data be judged from the whole pull event; without one, only the
        // lone issue can be shown.
        return if (pullEventId != null) {
            // The value is re-read into a local so it is a non-null Int, because a property with a
            // custom getter cannot be smart cast.
            val pullEventId = pullEventId ?: throw IllegalStateException("No Pull Event ID!!")
            val pullEvent = pullEventRepository.getPullEvent(pullEventId).requireValue()
            pullEvent.toState(issueId, premiumSubscribedLoader)
        } else {
            val issue = pullEventRepository.getIssue(issueId).requireValue()
            issue.toStateWithoutPullEvent(premiumSubscribedLoader)
        }
    }

    private val pullEventId: Int?
        get() {
            // A LivePull with pullId 42 gives 42; any other config gives null.
            val livePullConfig = config as? DiagnosticReportConfig.LivePull
            return livePullConfig?.pullId
        }

    override fun howRareClicked() {
        launch {
            val issue = pullEventRepository.getIssue(issueId).requireValue()
            emitEvent(IssueInformationViewModel.Event.ShowHowRareDialog(issue.id))
        }
    }

    private suspend fun shouldShowAdvancedData(pullEvent: PullEvent): Boolean {
        // The cast throws if session.user is not a User.
        val user = session.user as User
        // Only offered at the full DIY level:
        if (user.diyLevel != DiyLevel.FULL_DIY) {
            return false
        }

        // Always show if any emissions test results, loop status, or secondary air status is available:
        if (!pullEvent.emissionsTestResults.isNullOrEmpty() || pullEvent.loopStatus != null
            || pullEvent.secondaryAirStatus != null
        ) {
            return true
        }

        // Default to showing only if freeze frames are available:
        val freezeFrames = freezeFramesRepository.getFreezeFramesForPullEvent(pullEvent.id).value
        return !freezeFrames.isNullOrEmpty()
    }

    private suspend fun PullEvent.toState(
        issueId: Int,
        premiumSubscribedLoader: PremiumSubscribedLoader
    ): IssueInformationViewModel.State {
        // first throws NoSuchElementException if this pull event holds no issue with the requested
        // id.
        val issue = issues.first { it.id == issueId }

        // Both state builders use the same premium lookup, so premium status never depends on
        // which path was taken.
        val premiumSubscribed = premiumSubscribedLoader.isPremiumSubscribed(session.userId, session.device.uniqueId)
        return IssueInformationViewModel.State(
            issue = issue,
            premiumSubscribed = premiumSubscribed,
            showErrorCodes = showErrorCodes,
            canShowCommonality = issue.commonality != null,
            canShowAdvancedDescription = issue.advancedDescription != null,
            canShowAdvancedData = shouldShowAdvancedData(this)
        )
    }

    /**
     * canShowAdvancedData is fixed at false here, because shouldShowAdvancedData needs a pull
     * event to inspect.
     */
    private suspend fun Issue.toStateWithoutPullEvent(premiumSubscribedLoader: PremiumSubscribedLoader): IssueInformationViewModel.State {
        val premiumSubscribed = premiumSubscribedLoader.isPremiumSubscribed(session.userId, session.device.uniqueId)
        return IssueInformationViewModel.State(
            issue = this,
            premiumSubscribed = premiumSubscribed,
            showErrorCodes = showErrorCodes,
            canShowCommonality = commonality != null,
            canShowAdvancedDescription = advancedDescription != null,
            canShowAdvancedData = false
        )
    }

}
