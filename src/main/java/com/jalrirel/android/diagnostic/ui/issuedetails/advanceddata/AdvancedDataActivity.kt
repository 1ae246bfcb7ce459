/*
 * Shows a pull's advanced data. Each state from the view model rebuilds the emissions list, the
 * two status lines and the measurement rows, in metric or imperial units depending on the stored
 * mileage unit. The subscription is made on start and disposed on stop, so states are handled only
 * between those calls.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.views.MeasurementItemView
import com.jalrirel.android.emissionsprecheck.internal.action.DefaultTestListActionConverter
import com.jalrirel.android.emissionsprecheck.internal.controllers.EmissionsListItemView
import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.pullevent.models.OpenLoopState
import com.jalrirel.android.pullevent.models.SecondaryAirState

/**
 * A pull's emissions results (as the emissions pre-check shows them), its loop and secondary air
 * status, and its freeze frame measurements, two to a row, in the user's units; what the pull
 * lacks is left out.
 */
class AdvancedDataActivity : BaseActivity() {
    private val viewModel: AdvancedDataViewModel by bindViewModel()
    private val mileageUnitStore: MileageUnitStore by instance()
    /**
     * Turns each EmissionsResult into the action that an EmissionsListItemView binds.
     */
    private val converter = DefaultTestListActionConverter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advanced_data)
    }

    override fun onStart() {
        super.onStart()
        // Every state clears and refills the containers, so repeated states never stack views. The
        // unit is read again on each state: kilometres give metric, any other unit gives imperial.
        viewModel.getStateStream().subscribe { state ->
            val unit = if (mileageUnitStore.currentValueOrDefault == MileageFormatter.Unit.KILOMETERS) FreezeFrame.Format.Type.METRIC else FreezeFrame.Format.Type.IMPERIAL
            val emissions = findViewById<LinearLayout>(R.id.emissions_content_view)
            emissions.removeAllViews()
            state.emissionsResults.forEach { result -> emissions.addView(EmissionsListItemView(this).also { it.bindAction(converter.convert(result)) }) }
            // The whole emissions section hides when the pull has no results.
            findViewById<View>(R.id.emissions_container).visibility = if (state.emissionsResults.isEmpty()) View.GONE else View.VISIBLE
            // A null status hides its line. A state missing from a label map would make getValue
            // throw, so both maps must cover every state.
            showStatus(R.id.open_loop_view, R.string.emissions_fuel_system_title, state.loopStatus?.let { loopLabels.getValue(it) })
            showStatus(R.id.secondary_air_view, R.string.secondary_air_status_title, state.secondaryAirStatus?.let { secondaryAirLabels.getValue(it) })
            val rows = findViewById<LinearLayout>(R.id.freeze_frames_view)
            rows.removeAllViews()
            // Pairs measurements into rows: five measurements give rows of 2, 2 and 1, and the
            // last row's second slot gets null.
            state.measurements.chunked(2).forEach { pair ->
                val row = layoutInflater.inflate(R.layout.item_measurement, rows, false) as MeasurementItemView
                row.setMeasurement(pair[0], pair.getOrNull(1), unit)
                rows.addView(row)
            }
        }.disposeOnStop()
    }

    /**
     * Hides the view when there is no label; otherwise it shows the title and the label joined
     * through the colon string resource.
     */
    private fun showStatus(viewId: Int, title: Int, label: Int?) = findViewById<TextView>(viewId).apply {
        visibility = if (label == null) View.GONE else View.VISIBLE
        text = label?.let { getString(R.string.colon, getString(title), getString(it)) }
    }

    /**
     * Maps loop states to their labels; this map and the next must stay complete for the getValue
     * calls in onStart.
     */
    private val loopLabels = mapOf(
        OpenLoopState.OPEN_ENGINE_TEMP to R.string.loop_status_open_engine_temp,
        OpenLoopState.CLOSED_OXY_SENSOR to R.string.loop_status_closed_oxy_sensor,
        OpenLoopState.OPEN_LOOP_ENGINE_LOAD_OR_FUEL to R.string.loop_status_open_engine_load_or_fuel,
        OpenLoopState.OPEN_LOOP_SYS_FAIL to R.string.loop_status_open_system_failure,
        OpenLoopState.CLOSED_WITH_FAULT to R.string.loop_status_closed_with_fault,
        OpenLoopState.UNKNOWN_STATE to R.string.status_unknown
    )

    private val secondaryAirLabels = mapOf(
        SecondaryAirState.UPSTREAM to R.string.secondary_air_upstream,
        SecondaryAirState.DOWNSTREAM to R.string.secondary_air_downstream,
        SecondaryAirState.OUTSIDE_OR_OFF to R.string.secondary_air_outside_or_off,
        SecondaryAirState.PUMP_COMMAND_ON_FOR_DIAGNOSTICS to R.string.secondary_air_pump_on_for_diagnostics,
        SecondaryAirState.UNKNOWN_STATE to R.string.status_unknown
    )

    companion object {
        // AdvancedDataModule reads this as the view model's pull id, through getOrThrow.
        const val PULL_EVENT_ID_KEY = "com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.PULL_EVENT_ID_KEY"
        const val DIRECT_FROM_SCAN_KEY = "com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.DIRECT_FROM_SCAN_KEY"

        fun getLaunchIntent(context: Context, pullEventId: Int, isDirectFromScan: Boolean) =
            Intent(context, AdvancedDataActivity::class.java)
                .putExtra(PULL_EVENT_ID_KEY, pullEventId)
                .putExtra(DIRECT_FROM_SCAN_KEY, isDirectFromScan)
    }
}
