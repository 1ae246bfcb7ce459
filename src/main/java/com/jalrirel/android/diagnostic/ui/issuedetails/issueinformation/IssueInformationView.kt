/*
 * Renders an issue's summary and three detail buttons, and turns view model events into dialogs or
 * a new screen. While the view is attached to a window, it subscribes to the view model's state
 * and event streams. Each state redraws the summary and sets each button's visibility, title and
 * click listener. Each event opens a frequency dialog, a description dialog or the advanced data
 * activity. The view model is keyed by the issue id read from this view's arguments, and the same
 * key carries that id to both dialogs.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.AdvancedDataActivity
import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddescriptiondialog.AdvancedDescriptionDialogFragment
import com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog.IssueFrequencyDialogFragment
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.diagnostic.ui.views.IssueDetailsButton
import com.jalrirel.android.diagnostic.ui.views.IssueSummaryView
import unnamed.IssueInformationClickListener

/** Shows the simplified information and the additional information buttons for an issue.*/
class IssueInformationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    /** Inflate the layout.*/
    init {
        // Attaches to this view (attachToRoot is true), so the view lookups below
        // resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.view_simplified_information2,
            this, true)
    }

    /** The issue information view model.*/
    val viewModel: IssueInformationViewModel by viewModel { arguments.slice(
        "com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY") }
    /**
     * Resolved from the dependency provider only on first use, which happens when advanced data is
     * opened.
     */
    private val config: DiagnosticReportConfig by lazy { dependencyProvider.get<DiagnosticReportConfig>() }

    /**
     * Each getter calls findViewById on every access, and the ids come from the layout inflated in
     * init.
     */
    private val issueInfoView get() = findViewById<IssueSummaryView>(R.id.issue_info_view)
    private val howRareButton get() = findViewById<IssueDetailsButton>(R.id.how_rare_button)
    private val codeExplanationButton get() = findViewById<IssueDetailsButton>(R.id.code_explanation_button)
    private val advancedDataButton get() = findViewById<IssueDetailsButton>(R.id.advanced_data_button)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both subscriptions are disposed when the view detaches, so a view that is attached again
        // subscribes again.
        disposeOnDetach(
            viewModel.getStateStream().subscribe { onState(it) }
        )
        disposeOnDetach(
            viewModel.getEventStream().subscribe { onEvent(it) }
        )
    }

    private fun onState(state: IssueInformationViewModel.State) {
        // Every state redraws the summary and resets the visibility, title and click listener of
        // all three buttons.
        issueInfoView.drawFromIssue(state.issue, false, state.showErrorCodes)
        howRareButton.visibility = if (state.canShowCommonality) View.VISIBLE else View.GONE
        codeExplanationButton.visibility = if (state.canShowAdvancedDescription) View.VISIBLE else View.GONE
        advancedDataButton.visibility = if (state.canShowAdvancedData) View.VISIBLE else View.GONE
        // The new marker is set only on the how-rare and advanced data buttons, and only when
        // there is no premium subscription; nothing here clears it.
        if (!state.premiumSubscribed) {
            howRareButton.setIsNew(true)
            advancedDataButton.setIsNew(true)
        }
        howRareButton.titleRes = R.string.dtc_details_how_common
        codeExplanationButton.titleRes = R.string.dtc_detais_code_explanation
        advancedDataButton.titleRes = R.string.dtc_details_advanced_diagnostic_data
        howRareButton.setOnClickListener(IssueInformationClickListener(0, this))
        codeExplanationButton.setOnClickListener(IssueInformationClickListener(1, this))
        advancedDataButton.setOnClickListener(IssueInformationClickListener(2, this))
    }

    private fun onEvent(event: IssueInformationViewModel.Event) {
        when (event) {
            is IssueInformationViewModel.Event.ShowHowRareDialog -> showHowRareDialog(event.issueId)
            is IssueInformationViewModel.Event.ShowCodeExplanation -> showCodeExplanation(event.issueId)
            is IssueInformationViewModel.Event.ShowAdvancedData -> showAdvancedData(event.pullEventId)
        }
    }

    private fun showHowRareDialog(issueId: Int) {
        // Returns without showing anything when the view's context is not a FragmentActivity,
        // since the dialog needs that activity's fragment manager.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager ?: return
        val fragment = IssueFrequencyDialogFragment()
        // The issue id goes under the same key that the view model reads from this view's
        // arguments.
        fragment.arguments = Arguments(mutableMapOf<String, Any>(
            "com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY" to issueId)).toBundle()
        fragment.show(fragmentManager, "IssueFrequencyDialog")
    }

    private fun showCodeExplanation(issueId: Int) {
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager ?: return
        val fragment = AdvancedDescriptionDialogFragment()
        fragment.arguments = Arguments(mutableMapOf<String, Any>(
            "com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY" to issueId)).toBundle()
        fragment.show(fragmentManager, "AdvancedDescriptionDialog")
    }

    private fun showAdvancedData(pullEventId: Int) {
        // The activity is started from the view's own context, with the pull event id and the
        // direct-from-scan flag taken from the config.
        context.startActivity(
            AdvancedDataActivity.getLaunchIntent(context, pullEventId, config.isDirectFromScan())
        )
    }
}
