/*
 * Shows an issue's advanced description in an alert dialog, logs a page view on each resume and
 * lets the user vote on the text. newInstance puts the issue id into the arguments, and the view
 * model is bound with just that entry. The lazily inflated content view serves both getView and
 * the dialog builder. onStart subscribes to the state and event streams, and both subscriptions
 * are disposed on stop.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.advanceddescriptiondialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

import com.jalrirel.android.diagnostic.engagement.DiagnosticReportEngagement
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseDialogFragment
import com.jalrirel.android.framework.controller.allArguments
import com.jalrirel.two.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import org.kodein.di.generic.instance
import unnamed.AdvancedDescriptionFeedbackClickListener

class AdvancedDescriptionDialogFragment : BaseDialogFragment() {

    /**
     * Only the issue-id entry of the arguments is passed on, under the same key string that
     * newInstance writes.
     */
    val viewModel: AdvancedDescriptionViewModel by bindViewModel<AdvancedDescriptionViewModel> {
        allArguments.slice("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY")
    }
    private val engagement: DiagnosticReportEngagement by dependencyProvider.instance()

    // Cancelled when the fragment is destroyed, so a pending dismiss never reaches a gone fragment.
    private val mainScope = MainScope()

    /**
     * It is inflated once, with no parent, and reused, so getView returns it and requireView in
     * onCreateDialog works before the dialog exists.
     */
    private val contentView by lazy {
        requireActivity().layoutInflater.inflate(com.craftsmanautoassistant.android.R.layout.dialog_more_details, null)
    }

    override fun getView() = contentView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(com.craftsmanautoassistant.android.R.string.dtc_details_additional_information)
        val view = requireView()
        // Upvote passes 0 and downvote passes 1 to the feedback listener, each together with this
        // fragment.
        view.findViewById<ImageView>(R.id.upvote_button)
            .setOnClickListener(AdvancedDescriptionFeedbackClickListener(0, this))
        view.findViewById<ImageView>(R.id.downvote_button)
            .setOnClickListener(AdvancedDescriptionFeedbackClickListener(1, this))
        return builder
            .setView(contentView)
            .setCancelable(true)
            .setNeutralButton(com.craftsmanautoassistant.android.R.string.ok, null)
            .create()
    }

    override fun onResume() {
        super.onResume()
        engagement.track("viewed page", JSONObject().put("page name", "Additional Details"))
    }

    override fun onStart() {
        super.onStart()
        // Each state emission replaces the description text, and because disposal happens on stop,
        // every start subscribes again.
        viewModel.getStateStream().subscribe {
                requireView().findViewById<TextView>(R.id.more_details_text).text = it.issue.advancedDescription
            }.disposeOnStop()
        viewModel.getEventStream().subscribe {
                when (it) {
                    // The thanks message stays visible for 300 ms before the dialog closes, so the
                    // user can see it; leaving the screen first cancels the wait.
                    AdvancedDescriptionViewModel.Event.ShowThanksAndDismiss -> mainScope.launch {
                        requireView().findViewById<TextView>(R.id.thanks_message).visibility = View.VISIBLE
                        delay(300)
                        dismiss()
                    }
                }
            }.disposeOnStop()
    }

    override fun onDestroy() {
        mainScope.cancel()
        super.onDestroy()
    }

    companion object {

        /**
         * The key must match the string sliced when binding the view model; if they differ, the
         * view model gets no issue id.
         */
        fun newInstance(issueId: Int) = AdvancedDescriptionDialogFragment().apply {
            arguments = bundleOf(
                "com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY" to issueId
            )
        }
    }
}
