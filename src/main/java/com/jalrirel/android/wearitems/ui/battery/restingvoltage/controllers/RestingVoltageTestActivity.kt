/*
 * Drives the resting-voltage test from the view model's streams. Each state sets the vehicle name
 * and switches between the ignition prompt with its continue button and a loading view while
 * scanning. Events close the page with RESULT_OK, ask the error handler to enable Bluetooth, or
 * pass it an error type, and both recovery paths retry through viewModel.retry. Subscriptions are
 * made in onStart and disposed on stop, so nothing is delivered while the activity is stopped, and
 * each restart subscribes again.
 */
package com.jalrirel.android.wearitems.ui.battery.restingvoltage.controllers

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.views.LoadingView
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.services.RestingVoltageErrorHandler
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.viewmodels.RestingVoltageViewModel
import org.kodein.di.generic.instance
import shared.extensions.shortDisplayName

/**
 * The resting-voltage test: asks the user to turn the ignition off, then reads the battery voltage
 * through the sensor and closes once it is saved.
 */
class RestingVoltageTestActivity : BaseActivity() {

    /**
     * The view model is built from this activity's launch arguments.
     */
    val viewModel: RestingVoltageViewModel by bindViewModel { arguments }

    private val errorHandler: RestingVoltageErrorHandler by dependencyProvider.instance()

    private val engagement: WearItemsEngagement by dependencyProvider.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resting_voltage_test)
        // The button only tells the view model; scanning starts when a Scanning state arrives.
        findViewById<Button>(R.id.turn_off_ignition_continue_button).setOnClickListener { viewModel.onIgnitionTurnedOff() }
    }

    override fun onResume() {
        super.onResume()
        // This is called on each resume, so every return to the page is counted as a view.
        engagement.viewedPage(WearItemsEngagement.Page.RESTING_VOLTAGE)
    }

    override fun onStart() {
        super.onStart()
        // Subscribing here pairs with disposeOnStop, so a stop followed by a start does not leave
        // duplicate subscriptions.
        viewModel.getStateStream().subscribe { onState(it) }.disposeOnStop()
        viewModel.getEventStream().subscribe { onEvent(it) }.disposeOnStop()
    }

    private fun onState(state: RestingVoltageViewModel.State) {
        findViewById<TextView>(R.id.vehicle_name).text = state.vehicle.shortDisplayName(this)
        // Any page state other than Scanning shows the ignition prompt again, which lets the user
        // continue after a retry.
        val scanning = state.pageState == RestingVoltageViewModel.PageState.Scanning
        findViewById<LoadingView>(R.id.loading_view).visibility = if (scanning) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.turn_off_ignition_continue_button).visibility = if (scanning) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.status_text).setText(
            if (scanning) R.string.resting_voltage_scanning else R.string.resting_voltage_turn_off_ignition)
    }

    private fun onEvent(event: RestingVoltageViewModel.Event) = when (event) {
        RestingVoltageViewModel.Event.Close -> {
            // RESULT_OK lets the opener tell a finished test from one the user backed out of.
            setResult(RESULT_OK)
            finish()
        }
        // The retry passed in runs after the handler finishes, so the view model decides what
        // happens next.
        RestingVoltageViewModel.Event.RequestEnableBluetooth -> errorHandler.requestEnableBluetooth { viewModel.retry() }
        is RestingVoltageViewModel.Event.Error -> errorHandler.handle(event.type) { viewModel.retry() }
    }
}
