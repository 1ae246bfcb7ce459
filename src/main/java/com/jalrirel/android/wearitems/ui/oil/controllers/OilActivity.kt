/*
 * Wires the oil screen to OilViewModel: clicks go to the view model as calls, and its states and
 * events come back as view changes and dialogs. Both streams are subscribed in onStart and
 * disposed on stop, so nothing reaches the views while the activity is stopped. Engagement records
 * a page view on every resume.
 */
package com.jalrirel.android.wearitems.ui.oil.controllers

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.views.LoadingView
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import com.jalrirel.android.wearitems.ui.oil.viewmodels.OilViewModel
import com.jalrirel.android.wearitems.ui.oil.views.OilMileageIntervalSelectView
import org.kodein.di.generic.instance

/**
 * The selected vehicle's oil: when it is next due, the change interval, and the mileage of the last
 * change. Entering a mileage or choosing another interval records a change.
 */
class OilActivity : BaseActivity() {

    /**
     * Bound with the activity's arguments through bindViewModel.
     */
    val viewModel: OilViewModel by bindViewModel { arguments }

    private val engagement: WearItemsEngagement by dependencyProvider.instance()

    /**
     * Looked up on every access, so it is only usable after setContentView in onCreate.
     */
    private val intervalSelect: OilMileageIntervalSelectView
        get() = findViewById(R.id.mileage_interval_select_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oil)
        findViewById<Button>(R.id.retry_button).setOnClickListener { viewModel.retryLoad() }
        findViewById<Button>(R.id.save_button).setOnClickListener {
            // Non-numeric or blank text gives null and nothing is saved; "45000" calls
            // enteredMileage(45000, the interval currently selected).
            findViewById<EditText>(R.id.edit_text).text.toString().toIntOrNull()?.let {
                viewModel.enteredMileage(it, intervalSelect.selectedMileage)
            }
        }
        // Picking an interval is reported on its own, without a mileage.
        intervalSelect.setOnSelectedListener { viewModel.updatedInterval(it) }
    }

    override fun onResume() {
        super.onResume()
        engagement.viewedPage(WearItemsEngagement.Page.OIL)
    }

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream().subscribe { onState(it) }.disposeOnStop()
        viewModel.getEventStream().subscribe { onEvent(it) }.disposeOnStop()
    }

    private fun onState(state: OilViewModel.State) {
        // Loading and error views are matched by equality against the two singleton states; every
        // other state hides them.
        findViewById<LoadingView>(R.id.loading_view).visibility = if (state == OilViewModel.State.Loading) View.VISIBLE else View.GONE
        findViewById<View>(R.id.network_error_view).visibility = if (state == OilViewModel.State.NetworkError) View.VISIBLE else View.GONE
        val content = findViewById<View>(R.id.showing_view)
        val status = findViewById<TextView>(R.id.status_text)
        // Both content states show the interval picker with the recommended miles, but NoData
        // binds it with no replacement; Loading and NetworkError hide the content.
        when (state) {
            is OilViewModel.State.Showing -> {
                content.visibility = View.VISIBLE
                intervalSelect.bind(state.recommendedOilChangeMiles, state.oilReplacement)
                // The status shows the expected mileage of the next change, taken from the oil
                // replacement.
                status.text = getString(R.string.oil_next_change, state.oilReplacement.nextReplacementExpectedMiles)
            }
            is OilViewModel.State.NoData -> {
                content.visibility = View.VISIBLE
                intervalSelect.bind(state.recommendedOilChangeMiles, null)
                status.setText(R.string.oil_no_data)
            }
            else -> content.visibility = View.GONE
        }
    }

    /**
     * Written as a when expression so the compiler checks every Event is handled; the dialog
     * branch ends in Unit to give the expression one type.
     */
    private fun onEvent(event: OilViewModel.Event) = when (event) {
        OilViewModel.Event.NetworkErrorWhileSaving -> {
            AlertDialog.Builder(this)
                .setTitle(R.string.network_issue_title)
                .setMessage(R.string.network_error_message)
                .setPositiveButton(R.string.ok, null)
                .show()
            Unit
        }
    }
}
