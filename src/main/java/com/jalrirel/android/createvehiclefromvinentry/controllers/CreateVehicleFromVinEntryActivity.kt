/*
 * Lets the user add a vehicle by typing a VIN, with a view model deciding each step. The hosted
 * fragment hands the entered VIN to the view model, and the view model's event stream drives what
 * the activity does next. When more VIN details are needed, the activity launches
 * CompleteVinDetailsActivity and passes its OK result back to the view model. A network error
 * shows a dialog, and a created vehicle is serialized into the activity result before the activity
 * finishes.
 */
package com.jalrirel.android.createvehiclefromvinentry.controllers

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.jalrirel.android.RequestCode
import com.jalrirel.android.completevindetails.controllers.CompleteVinDetailsActivity
import com.jalrirel.android.createvehiclefromvinentry.viewmodels.CreateVehicleFromVinEntryViewModel
import com.jalrirel.android.engagement.VehicleAddFlow
import com.jalrirel.android.engagement.VehicleEngagementService
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.controller.arguments
import com.jalrirel.android.framework.controller.childSwitcher
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.vehicle.R
import org.json.JSONObject
import org.kodein.di.generic.instance

class CreateVehicleFromVinEntryActivity :
    BaseActivity(),
    EnterVinFragment.EnterVinFragmentParent {

    // region Dependencies

    private val viewModel: CreateVehicleFromVinEntryViewModel by dependencyProvider.instance<Arguments, CreateVehicleFromVinEntryViewModel> { arguments }

    // endregion

    private val completeVinDetailsRequestCode: Int = RequestCode.next()

    private val engagement: VehicleEngagementService by dependencyProvider.instance()
    /**
     * Read lazily from the launch arguments; a missing key or a value of another type throws
     * IllegalArgumentException on first use, which is in onResume.
     */
    private val vehicleAddFlow by lazy {
        val arguments = arguments
        arguments.raw[VEHICLE_ADD_FLOW_KEY] as? VehicleAddFlow
            ?: throw IllegalArgumentException("Expected key $VEHICLE_ADD_FLOW_KEY of type ${VehicleAddFlow::class.java} in arguments $arguments")
    }

    /**
     * The lambda ignores the state, so every state the view model emits maps to a fresh
     * EnterVinFragment.
     */
    private val switcher by childSwitcher(R.id.fragment_container) { _: CreateVehicleFromVinEntryViewModel.State -> EnterVinFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_vehicle_from_vin_entry)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the activity without setting a result.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results from other requests, and cancelled detail edits, are ignored, so the view model
        // only sees confirmed details.
        if (requestCode != completeVinDetailsRequestCode || resultCode != Activity.RESULT_OK) return

        // An OK result that carries no intent is treated as a programming error and crashes.
        val intent = data ?: throw IllegalStateException("No data in this intent!!")
        val vinDetails = CompleteVinDetailsActivity.parseResultIntent(intent, serializationService)
        viewModel.updatedVinDetailsReceived(vinDetails)
    }

    override fun onResume() {
        super.onResume()
        engagement.track("started add vehicle manually", JSONObject().put("flow", vehicleAddFlow.engagementName))
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are made in onStart and handed to disposeOnStop, so they are set up again
        // on each start after the activity becomes visible.
        viewModel.getStateStream()
            .subscribe { switcher.setChildState(it) }
            .disposeOnStop()

        viewModel.getEventStream()
            .subscribe { onEvent(it) }
            .disposeOnStop()
    }

    // region EnterVinFragmentParent

    override fun vinEntered(vin: String) = viewModel.vinSubmitted(vin)

    // endregion

    // region Event Handling

    private fun onEvent(event: CreateVehicleFromVinEntryViewModel.Event) {
        when (event) {
            is CreateVehicleFromVinEntryViewModel.Event.VinDetailsNeedUpdate -> {
                val intent = CompleteVinDetailsActivity.getLaunchIntent(this, event.vinDetails)
                // Uses the same request code that onActivityResult checks, so the edited details
                // come back through that method.
                startActivityForResult(intent, completeVinDetailsRequestCode)
            }
            is CreateVehicleFromVinEntryViewModel.Event.NetworkError -> {
                AlertDialog.Builder(this@CreateVehicleFromVinEntryActivity)
                    .setMessage(resources.getString(R.string.network_error_message))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show()
            }
            is CreateVehicleFromVinEntryViewModel.Event.VehicleSuccessfullyCreated -> {
                // Serialized with the activity's serializationService and returned to the caller
                // under CREATED_VEHICLE_KEY.
                val serializedVehicle = serializationService.serialize(event.vehicle, Vehicle::class.java)

                val resultIntent = Intent()
                resultIntent.putExtra(CREATED_VEHICLE_KEY, serializedVehicle)
                setResult(Activity.RESULT_OK, resultIntent)

                finish()
            }
        }
    }

    // endregion

    companion object {
        /**
         * Extra key for the serialized Vehicle in the OK result intent.
         */
        private const val CREATED_VEHICLE_KEY = "com.jalrirel.android.vehicle.entervin.CREATED_VEHICLE_KEY"

        /**
         * Launch argument key that must hold a VehicleAddFlow.
         */
        private const val VEHICLE_ADD_FLOW_KEY = "com.jalrirel.android.vehicle.entervin.VEHICLE_ADD_FLOW_KEY"
    }
}
