/*
 * Fragment that lists diagnosed issues split by certainty and reacts to view model events with
 * dialogs. In onStart it subscribes to three streams: issue states, one-off events, and footer
 * state, and each subscription is disposed when the fragment stops. Each issue state redraws the
 * header and the detected, possible and predicted lists and reattaches their click handlers.
 * Dialog buttons send Retry or ExitFlowWithError back into the view model's controlStream.
 * navigateToIssueDetails moves to the details destination, passing an issue id in a bundle.
 */
package com.jalrirel.android.diagnostic.ui.issueselect.controllers

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.commonfooter.ui.CommonFooterView
import com.jalrirel.android.commonfooter.ui.CommonFooterViewModel
import com.jalrirel.android.diagnostic.DiagnosticContextPopup
import com.jalrirel.android.diagnostic.ui.issueselect.viewmodels.IssueSelectViewModel
import com.jalrirel.android.diagnostic.ui.issueselect.views.IssueListView
import com.jalrirel.android.diagnostic.ui.issueselect.views.IssuesListHeaderView
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.framework.controller.allArguments
import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.getByCertainty
import com.jalrirel.android.pullevent.models.Issue.Certainty.DETECTED
import com.jalrirel.android.pullevent.models.Issue.Certainty.POSSIBLE
import com.jalrirel.android.pullevent.models.Issue.Certainty.PREDICTED
import unnamed.IssueDetailsNavigator

internal class IssueSelectFragment : BaseFragment() {

    private val viewModel: IssueSelectViewModel by bindViewModel()
    /**
     * The footer view model is bound under the tag "IssueSelect", and the trailing lambda hands it
     * this fragment's allArguments.
     */
    private val commonFooterViewModel: CommonFooterViewModel by bindViewModel(tag = "IssueSelect") { allArguments }

    override val layoutId: Int
        get() = R.layout.fragment_issue_select

    override fun onStart() {
        super.onStart()

        // Only WithIssues states pass the filter, so the cast inside subscribe cannot fail. Any
        // other state leaves the screen as it was last drawn.
        viewModel.getStateStream()
            .filter { it is IssueSelectViewModel.State.WithIssues }
            .subscribe { drawUIFromIssues(it as IssueSelectViewModel.State.WithIssues) }
            .disposeOnStop()
        // Events are handled one at a time in onEvent, which shows the matching dialog.
        viewModel.getEventStream().subscribe(::onEvent).disposeOnStop()

        // The footer view is looked up again on every emission, so this subscription needs the
        // fragment's view to exist while it is started.
        commonFooterViewModel.getStateStream().subscribe { commonFooterState ->
            commonFooterState.bindToFooterView(requireView().findViewById<CommonFooterView>(R.id.issue_select_footer))
        }.disposeOnStop()
    }

    private fun drawUIFromIssues(state: IssueSelectViewModel.State.WithIssues) {
        // Destructuring takes the state's first two components: the full issue list and the flag
        // for showing codes.
        val (issueList, showCodes) = state
        // The header receives every issue, while each list below receives only the issues whose
        // certainty matches it, all with the same showCodes flag.
        requireView().findViewById<IssuesListHeaderView>(R.id.header_view).setIssues(issueList)

        requireView().findViewById<IssueListView>(R.id.detected_issues_list).setIssues(issueList.getByCertainty(DETECTED), showCodes)
        requireView().findViewById<IssueListView>(R.id.possible_issues_list).setIssues(issueList.getByCertainty(POSSIBLE), showCodes)
        requireView().findViewById<IssueListView>(R.id.predicted_issues_list).setIssues(issueList.getByCertainty(PREDICTED), showCodes)

        // Listeners are set again on every drawn state, replacing earlier ones. Each list gets its
        // own navigator, built from a distinct integer and this fragment and cast to the click
        // callback type.
        requireView().findViewById<IssueListView>(R.id.detected_issues_list).setOnIssueClicked(IssueDetailsNavigator(0, this) as (Issue) -> Unit)
        requireView().findViewById<IssueListView>(R.id.possible_issues_list).setOnIssueClicked(IssueDetailsNavigator(1, this) as (Issue) -> Unit)
        requireView().findViewById<IssueListView>(R.id.predicted_issues_list).setOnIssueClicked(IssueDetailsNavigator(2, this) as (Issue) -> Unit)
    }

    fun navigateToIssueDetails(issueId: Int) {
        // The issue id is packed into Arguments under a fixed string key and converted to a Bundle
        // for the navigation action.
        val args = Arguments(linkedMapOf<String, Any>("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY" to issueId))
        // NavController throws IllegalArgumentException if this action cannot be reached from the
        // current destination.
        NavHostFragment.findNavController(this).navigate(R.id.action_issuesList_to_issueDetails, args.toBundle())
    }

    private fun onEvent(event: IssueSelectViewModel.Event) {
        when (event) {
            // The dialog is not cancelable, so it closes only through OK.
            IssueSelectViewModel.Event.CodesRemainAfterClear -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.codes_remain_on_dialog_title))
                    .setMessage(getString(R.string.codes_remain_on_dialog_message))
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .setCancelable(false)
                    .create()
                    .show()
            }
            is IssueSelectViewModel.Event.GasCapIssueFound -> {
                // The issue description fills the placeholder in the gas cap message format
                // string.
                val issueDescription = event.issueDescription
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.dialog_gas_cap_title)
                    .setMessage(String.format(resources.getString(R.string.dialog_gas_cap_message), issueDescription))
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .setCancelable(true)
                    .create()
                    .show()
            }
            // Retry and Exit feed the matching Control into controlStream. Cancelling with back
            // sends nothing, leaving the view model waiting.
            IssueSelectViewModel.Event.ErrorRetrievingIssues -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.diagnostic_report_error_loading_issues_title)
                    .setMessage(R.string.diagnostic_report_error_loading_issues_message)
                    .setPositiveButton(R.string.retry) { _, _ -> viewModel.controlStream.accept(IssueSelectViewModel.Control.Retry) }
                    .setNegativeButton(R.string.exit) { _, _ -> viewModel.controlStream.accept(IssueSelectViewModel.Control.ExitFlowWithError) }
                    .setCancelable(true)
                    .create()
                    .show()
            }
            // This dialog appears only when the host is a BaseActivity whose arguments hold a
            // FlowType under CONTEXT_TYPE_KEY. Otherwise the event is ignored.
            IssueSelectViewModel.Event.CheckForContextDialog -> {
                (activity as? BaseActivity)?.let { activity ->
                    (activity.arguments.raw["CONTEXT_TYPE_KEY"] as? DiagnosticContextPopup.FlowType)?.let { type ->
                        val issueFrequencyText = when (type) {
                            // The when is exhaustive over the two flow types and picks the message
                            // resource for each.
                            DiagnosticContextPopup.FlowType.DURING_DIAGNOSIS -> {
                                R.string.popup_message_identifix
                            }
                            DiagnosticContextPopup.FlowType.DURING_FORWARD_LOOK -> {
                                R.string.issue_frequency_popup_message
                            }
                        }
                        // The activity is the dialog context here. The null listener still closes
                        // the dialog, because AlertDialog buttons dismiss it by default.
                        AlertDialog.Builder(activity)
                            .setMessage(issueFrequencyText)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(true)
                            .create()
                            .show()
                    }
                }
            }
        }
    }
}
