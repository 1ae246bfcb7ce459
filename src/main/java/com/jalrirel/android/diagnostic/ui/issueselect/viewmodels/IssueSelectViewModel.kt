/*
 * Loads the report's issues as soon as it is built, either from a live pull's pull event or from a
 * problem, as the config decides. A failed load only emits an error event and leaves the state
 * unchanged; the view then answers through controlStream with Retry, which loads again, or with
 * ExitFlowWithError. A successful load sets WithIssues and emits its follow-up events in a fixed
 * order: codes remaining after a clear, then a gas cap issue, then the context dialog check.
 */
package com.jalrirel.android.diagnostic.ui.issueselect.viewmodels

import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository
import io.reactivex.functions.Consumer

/**
 * Loads the issues of the report's pull (or problem). A failed load asks the user to retry or exit;
 * on exit the state becomes [State.ExitedWithError], which ends the report.
 */
class IssueSelectViewModel(
    private val config: DiagnosticReportConfig,
    private val showCodes: Boolean,
    private val pullEventRepository: PullEventRepository
) : ViewModel(), StatefulViewModel<IssueSelectViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<IssueSelectViewModel.Event> by EventfulViewModelImplementation() {

    sealed class State {
        object Loading : State()
        data class WithIssues(val issues: List<Issue>, val showCodes: Boolean) : State()
        object ExitedWithError : State()
    }

    sealed class Event {
        object CodesRemainAfterClear : Event()
        data class GasCapIssueFound(val issueDescription: String) : Event()
        object ErrorRetrievingIssues : Event()
        object CheckForContextDialog : Event()
    }

    sealed class Control {
        object Retry : Control()
        object ExitFlowWithError : Control()
    }

    /**
     * Retry does not set Loading again, so after a first failure the state is still the Loading
     * set in init.
     */
    val controlStream = Consumer<Control> {
        when (it) {
            Control.Retry -> load()
            Control.ExitFlowWithError -> setState(State.ExitedWithError)
        }
    }

    init {
        setState(State.Loading)
        load()
    }

    private fun load() {
        launch {
            // Either branch yields null on a non-Successful response, and the live pull's branch
            // also yields null when its payload has no issue list.
            val response = when (config) {
                is DiagnosticReportConfig.LivePull -> pullEventRepository.getPullEvent(config.pullId).let {
                    (it as? PullEventRepoResponse.Successful)?.payload?.issues
                }
                is DiagnosticReportConfig.ForProblem -> (pullEventRepository.getIssuesForProblem(config.problemId) as? PullEventRepoResponse.Successful)?.payload
            }
            // An empty list is not null, so a load that finds no issues still succeeds with
            // WithIssues(emptyList()).
            if (response == null) {
                emitEvent(Event.ErrorRetrievingIssues)
                return@launch
            }
            setState(State.WithIssues(response, showCodes))
            // Only a live pull flagged codesCleared qualifies. For example, a cleared pull that
            // still has one DETECTED issue emits CodesRemainAfterClear, while a problem's report
            // never does.
            if ((config as? DiagnosticReportConfig.LivePull)?.codesCleared == true && response.any { it.certainty == Issue.Certainty.DETECTED }) {
                emitEvent(Event.CodesRemainAfterClear)
            }
            // P0457 is the loose or missing fuel cap.
            response.firstOrNull { (it as? Issue.DtcIssue)?.code == GAS_CAP_CODE }?.let {
                // Only the first issue whose code matches is reported, so this event comes at most
                // once per load.
                emitEvent(Event.GasCapIssueFound(it.title))
            }
            // This event is emitted last on every successful load, retries included.
            emitEvent(Event.CheckForContextDialog)
        }
    }

    companion object {
        const val GAS_CAP_CODE = "P0457"
    }
}
