/*
 * Shows a vehicle's battery page: a replacement-date panel and, when the view model allows it, a
 * resting-voltage test panel, switching between a loading view and the content as states arrive.
 * The view model's state and event streams and the footer state stream are subscribed in onStart,
 * each registered with disposeOnStop, so rendering is tied to the started lifecycle. User actions
 * flow back to the view model: a picked date goes through onDateSet to replacedDateSelected, and
 * returning from the resting-voltage test calls reloadInformation. The vehicle name comes lazily
 * from the launch arguments.
 */
package com.jalrirel.android.wearitems.ui.battery.mainpage.controllers

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.jalrirel.android.RequestCode
import com.jalrirel.android.commonfooter.ui.CommonFooterView
import com.jalrirel.android.commonfooter.ui.CommonFooterViewModel
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.controller.emptyArguments
import com.jalrirel.android.views.LoadingView
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement.Page
import com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels.BatteryViewModel
import com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels.BatteryViewModel.Event.InformationSaveNetworkError
import com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels.BatteryViewModel.State.Loading
import com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels.BatteryViewModel.State.Showing
import com.jalrirel.android.wearitems.ui.battery.mainpage.views.BatteryWearUpdateView
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.controllers.RestingVoltageTestActivity
import org.kodein.di.generic.instance
import org.threeten.bp.LocalDate

internal class BatteryActivity : BaseActivity(), DatePickerDialog.OnDateSetListener {

    companion object {
        /**
         * Used when launching the resting-voltage test and matched in onActivityResult to
         * recognise its return.
         */
        private val RESTING_VOLTAGE_REQUEST_CODE = RequestCode.next()
    }

    private val viewModel: BatteryViewModel by bindViewModel { arguments }

    private val vehicleName: String by lazy {
        // A missing or non-String value throws IllegalArgumentException on first access, which
        // happens in onCreate.
        arguments.raw["BatteryActivityVehicleNameKey"] as? String
            ?: throw IllegalArgumentException(
                "Expected key BatteryActivityVehicleNameKey of type ${String::class.java} in arguments $arguments"
            )
    }

    private val engagement: WearItemsEngagement by dependencyProvider.instance()

    private val footerViewModel: CommonFooterViewModel by bindViewModel(emptyArguments(), "WearItems")

    /**
     * Looked up with findViewById on every access rather than cached, so it is only usable after
     * setContentView.
     */
    private val replacedUpdateView: BatteryWearUpdateView
        get() = findViewById(R.id.replaced_update_view)

    private val voltageUpdateView: BatteryWearUpdateView
        get() = findViewById(R.id.voltage_update_view)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any return from the test triggers a reload whatever the resultCode, so a cancelled test
        // still refreshes the data; other request codes are ignored.
        when (requestCode) {
            RESTING_VOLTAGE_REQUEST_CODE -> {
                viewModel.reloadInformation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_battery)

        // First read of vehicleName, so a launch without the name argument fails here.
        findViewById<TextView>(R.id.vehicle_name).text = vehicleName

        findViewById<Toolbar>(R.id.toolbar).let {
            setSupportActionBar(it)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        logger.i(
            "date set",
            "year", year,
            "month", month,
            "day of month", dayOfMonth
        )
        // DatePicker reports a zero-based month, so one is added for LocalDate; for example month
        // 0 with day 15 of 2024 becomes 2024-01-15.
        viewModel.replacedDateSelected(LocalDate.of(year, month + 1, dayOfMonth))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up arrow just finishes this activity.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        engagement.viewedPage(Page.BATTERY)
    }

    override fun onStart() {
        super.onStart()

        // Subscribing here rather than in onCreate means a fresh subscription on each start, and
        // the latest state is rendered again after returning to the screen.
        viewModel.getStateStream().subscribe { onState(it) }.disposeOnStop()
        viewModel.getEventStream().subscribe { onEvent(it) }.disposeOnStop()

        footerViewModel.getStateStream().subscribe {
            it.bindToFooterView(findViewById<CommonFooterView>(R.id.battery_footer))
        }.disposeOnStop()
    }

    /**
     * The when has a single branch; the dialog offers only an OK button with no action, so
     * dismissing it leaves the state unchanged.
     */
    private fun onEvent(event: BatteryViewModel.Event) = when (event) {
        InformationSaveNetworkError -> {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.network_issue_title)
                setMessage(R.string.network_error_message)
                setPositiveButton(R.string.ok, null)
                setCancelable(true)
            }.create().show()
        }
    }

    private fun onState(state: BatteryViewModel.State) {
        when (state) {
            Loading -> {
                findViewById<LoadingView>(R.id.loading_view).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.showing_view).visibility = View.GONE
            }

            is Showing -> {
                val voltage = state.restingVoltage
                val replaced = state.replacement
                val shouldShowVoltage = state.shouldShowRestingVoltageTest
                findViewById<LoadingView>(R.id.loading_view).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.showing_view).visibility = View.VISIBLE

                // Handlers are re-registered on every Showing state, so each click runs the
                // closures from the latest binding.
                replacedUpdateView.run {
                    bindReplacedResponse(replaced)
                    onButtonClick { showDatePicker() }
                    onNetworkErrorRetry { viewModel.reloadInformation() }
                }

                // When false the voltage panel is hidden and its data is not bound at all.
                when (shouldShowVoltage) {
                    true -> {
                        voltageUpdateView.run {
                            visibility = View.VISIBLE
                            bindRestingVoltageResponse(voltage)
                            onButtonClick { goToRestingVoltage() }
                            onNetworkErrorRetry { viewModel.reloadInformation() }
                        }
                    }
                    false -> {
                        voltageUpdateView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Started for a result so that onActivityResult can reload the information after the test
     * screen closes.
     */
    private fun goToRestingVoltage() =
        startActivityForResult(
            Intent(this, RestingVoltageTestActivity::class.java),
            RESTING_VOLTAGE_REQUEST_CODE
        )

    // DatePickerDialog takes a zero-based month
    private fun showDatePicker() = LocalDate.now().let {
        // Today's date is the default selection; for example on 2024-03-10 the dialog receives
        // month 2, and onDateSet later adds one back to get March.
        DatePickerDialog(this, this, it.year, it.monthValue - 1, it.dayOfMonth).show()
    }
}
