/*
 * Shows how common an issue is in an alert dialog whose content view is inflated once and returned
 * by getView. Each state from the view model sets the explanation text and shows the premium
 * button only to users without premium. goToPremiumPopup opens the premium sell screen.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.framework.controller.BaseDialogFragment
import com.jalrirel.android.framework.controller.allArguments
import com.jalrirel.android.premiumsell.PremiumSellLaunchHelper
import com.jalrirel.android.pullevent.models.Issue
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import unnamed.IssueFrequencyClickListener

/** How common the issue is; without premium the user is offered the premium sell page. */
class IssueFrequencyDialogFragment : BaseDialogFragment() {
    /**
     * Passes on only the issue id out of all the arguments.
     */
    private val viewModel by bindViewModel<IssueFrequencyViewModel> {
        allArguments.slice("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY")
    }
    /**
     * Resolved against the activity on first use, so it works only after the fragment is attached.
     */
    private val premiumSellLauncher by lazy { dependencyProvider.on(requireActivity()).direct.instance<PremiumSellLaunchHelper>() }

    private val contentView by lazy {
        // Inflated with no parent, because the dialog, not a container, holds it.
        requireActivity().layoutInflater.inflate(R.layout.dialog_issue_frequency, null)
    }

    /**
     * Returns the dialog's content, so the fragment's view is that content.
     */
    override fun getView() = contentView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener is given this fragment; the button shows only to users without premium.
        contentView.findViewById<View>(R.id.see_how_rare_button).setOnClickListener(IssueFrequencyClickListener(0, this))
        // The OK button has no listener, so it only dismisses the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dtc_details_how_common)
            .setView(contentView)
            .setNeutralButton(R.string.ok, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // Without premium, the text offers premium whatever the commonality; with premium, the
        // commonality is shown.
        viewModel.getStateStream().subscribe { state ->
            contentView.findViewById<TextView>(R.id.explanation_text).text = when {
                !state.premiumSubscribed -> getString(R.string.issue_frequency_premium_only)
                else -> getString(commonalityRes(state.commonality))
            }
            contentView.findViewById<View>(R.id.see_how_rare_button).visibility = if (state.premiumSubscribed) View.GONE else View.VISIBLE
        }.disposeOnStop()
    }

    private fun commonalityRes(commonality: Issue.Commonality?) = when (commonality) {
        Issue.Commonality.VERY_COMMON -> R.string.commonality_very_common
        Issue.Commonality.SOMEWHAT_COMMON -> R.string.commonality_somewhat_common
        Issue.Commonality.SOMEWHAT_RARE -> R.string.commonality_somewhat_rare
        Issue.Commonality.VERY_RARE -> R.string.commonality_very_rare
        // An unknown commonality shows the unknown text.
        null -> R.string.commonality_unknown
    }

    /**
     * Reads isDirectFromScan from the current state, so a state must already have been set.
     */
    fun goToPremiumPopup() {
        startActivity(premiumSellLauncher.getLaunchIntent(requireContext(), PremiumEngagement.PremiumFlow.DETAILS_IDENTIFIX,
            PremiumFeature.ISSUE_FREQUENCY, null, viewModel.currentState.isDirectFromScan))
    }
}
