/*
 * Builds an issue's details page by turning a fixed list of block actions, all tied to the issue
 * id from the arguments, into views through the bound IssueDetailsBlockViewProvider, and stacking
 * them.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diagnostic.action.IssueDetailsBlockAction
import com.jalrirel.android.diagnostic.action.IssueDetailsBlockViewProvider
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.framework.controller.allArguments
import org.kodein.di.generic.instance

/**
 * An issue's details page: its information, its confirmed fix, resolving it and its resources, one block each.
 */
class IssueDetailsFragment : BaseFragment() {
    /**
     * The report module binds this with provider, so each lookup builds a new one.
     */
    private val blockViewProvider: IssueDetailsBlockViewProvider by dependencyProvider.instance()

    override val layoutId: Int
        get() = R.layout.fragment_issue_details

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The issue id must be among the arguments under ISSUE_ID_KEY; every block that needs an
        // id gets this one.
        val issueId = allArguments.getOrThrow<Int>(ISSUE_ID_KEY)
        val blocks = view.findViewById<LinearLayout>(R.id.content_container)
        // Blocks are added top to bottom in this order.
        listOf(
            IssueDetailsBlockAction.IssueInformation(issueId),
            IssueDetailsBlockAction.ConfirmedFix(issueId),
            IssueDetailsBlockAction.ResolveIssue,
            IssueDetailsBlockAction.Resources(issueId)
        ).forEach { blocks.addView(blockViewProvider.convert(requireContext(), it)) }
    }

    companion object {
        /**
         * The view model providers read this key as a literal string, so the two must stay equal.
         */
        const val ISSUE_ID_KEY = "com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY"
    }
}
