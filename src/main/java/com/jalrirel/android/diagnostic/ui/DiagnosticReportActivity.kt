/*
 * Hosts the diagnostic report. It builds its navigation graph in code, with the issue list as the
 * start destination and one action leading to an issue's details. It closes itself when the issue
 * list's view model reports an error exit. Callers start it through getLaunchIntent, whose config
 * extra the report module reads back from the intent under CONFIG_KEY.
 */
package com.jalrirel.android.diagnostic.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diagnostic.DiagnosticContextPopup
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diagnostic.ui.issueselect.viewmodels.IssueSelectViewModel
import com.jalrirel.android.diagnostic.ui.issuedetails.IssueDetailsFragment
import com.jalrirel.android.diagnostic.ui.issueselect.controllers.IssueSelectFragment
import com.jalrirel.android.framework.controller.BaseActivity

/**
 * The diagnostic report: the issue list, and from it each issue's details (a navigation graph).
 * A live pull's codes can be cleared from an issue's details: the report then ends with the result
 * the caller clears them with.
 */
class DiagnosticReportActivity : BaseActivity() {
    /**
     * Watched here only for ExitedWithError, which ends the activity.
     */
    private val issueSelectViewModel: IssueSelectViewModel by bindViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnostic_report)
        // Must come after setContentView, because the graph is set on the NavHostFragment that the
        // layout holds under nav_host_fragment.
        setNavigationGraph()
    }

    /** The issue list, and from it an issue's details. */
    private fun setNavigationGraph() {
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val fragmentNavigator = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        val issuesList = FragmentNavigator.Destination(fragmentNavigator).apply {
            id = R.id.issues_list_destination
            className = IssueSelectFragment::class.java.name
            // This is the only action in the graph; the issue list reaches details through this
            // id, and details has no action of its own.
            putAction(R.id.action_issuesList_to_issueDetails, NavAction(R.id.issue_details_destination))
        }
        val issueDetails = FragmentNavigator.Destination(fragmentNavigator).apply {
            id = R.id.issue_details_destination
            className = IssueDetailsFragment::class.java.name
        }
        navController.graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = R.id.diagnostic_report_nav
            addDestination(issuesList)
            addDestination(issueDetails)
            // Once the graph is set on the controller, the issue list is shown first.
            startDestination = issuesList.id
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribed anew on each start and disposed on stop; every state other than
        // ExitedWithError is ignored here.
        issueSelectViewModel.getStateStream()
            .filter { it == IssueSelectViewModel.State.ExitedWithError }
            .subscribe { finish() }
            .disposeOnStop()
    }

    companion object {
        const val CONFIG_KEY = "com.jalrirel.android.diagnostic.CONFIG_KEY"

        fun getLaunchIntent(context: Context, config: DiagnosticReportConfig, contextType: DiagnosticContextPopup.FlowType? = null) =
            Intent(context, DiagnosticReportActivity::class.java).apply {
                putExtra(CONFIG_KEY, config)
                // Put only when a flow type is given; the enum travels as a Serializable extra.
                contextType?.let { putExtra("CONTEXT_TYPE_KEY", it) }
            }
    }
}
