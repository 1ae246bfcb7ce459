/*
 * Builds the view for one issue-detail block, choosing the view class by the kind of
 * IssueDetailsBlockAction it receives. IssueInformation, ConfirmedFix and Resources views each get
 * arguments from issueIdArguments built from the action's issueId. ResolveIssue gets a bare view,
 * and SimplifiedInformation is refused.
 */
package com.jalrirel.android.diagnostic.action

import android.content.Context

import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.ConfirmedFixView
import com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation.IssueInformationView
import com.jalrirel.android.diagnostic.ui.issuedetails.resolveissue.ResolveIssueView
import com.jalrirel.android.diagnostic.ui.issuedetails.resources.ResourcesView
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseCustomView

// Arguments carrying the issue id under the key the issue detail views read.
private fun issueIdArguments(issueId: Int): Arguments =
    Arguments(linkedMapOf<String, Any>("com.jalrirel.android.diagnostic.ui.issuedetails.ISSUE_ID_KEY" to issueId))

class FixdIssueDetailsBlockViewProvider(
) : IssueDetailsBlockViewProvider {
    // Each call makes a new view. Passing a SimplifiedInformation action throws
    // IllegalArgumentException, so callers must not route that action to this provider.
    override fun convert(context: Context, blockAction: IssueDetailsBlockAction): BaseCustomView {
        return when (blockAction) {
            is IssueDetailsBlockAction.SimplifiedInformation ->
                throw IllegalArgumentException("$blockAction does not apply to FIXD!!")
            is IssueDetailsBlockAction.IssueInformation ->
                IssueInformationView(context).apply {
                    // Arguments are set right after construction, so the view holds the issue id
                    // before the caller gets it.
                    setArguments(
                        blockAction.issueId.let(::issueIdArguments)
                    )
                }
            is IssueDetailsBlockAction.ConfirmedFix ->
                ConfirmedFixView(context).apply {
                    setArguments(
                        blockAction.issueId.let(::issueIdArguments)
                    )
                }
            is IssueDetailsBlockAction.ResolveIssue ->
                ResolveIssueView(context)
            is IssueDetailsBlockAction.Resources ->
                ResourcesView(context).apply {
                    setArguments(
                        blockAction.issueId.let(::issueIdArguments)
                    )
                }
        }
    }
}
