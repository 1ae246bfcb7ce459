/*
 * Lists the kinds of block an issue's details page can hold; blocks tied to one issue carry its
 * id, the others carry nothing.
 */
package com.jalrirel.android.diagnostic.action

/** One block of an issue's details page. */
sealed class IssueDetailsBlockAction {
    object SimplifiedInformation : IssueDetailsBlockAction()
    data class IssueInformation(val issueId: Int) : IssueDetailsBlockAction()
    data class ConfirmedFix(val issueId: Int) : IssueDetailsBlockAction()
    object ResolveIssue : IssueDetailsBlockAction()
    data class Resources(val issueId: Int) : IssueDetailsBlockAction()
}
