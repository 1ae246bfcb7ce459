/*
 * Launches the VIN-entry activity and suspends the caller until that activity returns its result.
 * createVehicleFromVinEntry puts the optional suggested VIN and the add flow into intent
 * arguments, then starts the activity with a request code. It then awaits a trigger.
 * reportActivityResult fires that trigger when the matching code comes back. It is registered as a
 * result listener when the object is constructed. The hosting activity must be a BaseActivity, or
 * the cast in init throws.
 */
package com.jalrirel.android.createvehiclefromvinentry.launcher

import android.app.Activity
import android.content.Intent
import com.jalrirel.android.RequestCode
import com.jalrirel.android.createvehiclefromvinentry.controllers.CreateVehicleFromVinEntryActivity
import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.engagement.VehicleAddFlow
import com.jalrirel.android.framework.controller.ActivityResultListener
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.Trigger
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.shared.models.Vehicle

class DefaultVinEntryVehicleCreateLauncher(
        activity: Activity,
        private val serializationService: SerializationService) : ActivityScopedService(activity),
        VinEntryVehicleCreateLauncher, ActivityResultListener {

  init {
    (activity as BaseActivity).registerActivityResultListener(this)
  }

  /**
   * Drawn once per instance from RequestCode.next(), so reportActivityResult handles only results
   * carrying this code.
   */
  private val vinEntryRequestCode: Int = RequestCode.next()

  private val respondedToVinEntry: Triggerable<Optional<Vehicle>> by Trigger<Optional<Vehicle>>()

  override suspend fun createVehicleFromVinEntry(
      suggestedVin: String?,
      vehicleAddFlow: VehicleAddFlow
  ): Vehicle? {
    val context = awaitContext()
    val intent = Intent(context, CreateVehicleFromVinEntryActivity::class.java)
    val args = LinkedHashMap<String, Any>()
    // When suggestedVin is null the key is left out entirely, while the flow key is always set.
    suggestedVin?.let {
      args["com.jalrirel.android.vehicle.entervin.SUGGESTED_VIN_KEY"] = it
    }
    args["com.jalrirel.android.vehicle.entervin.VEHICLE_ADD_FLOW_KEY"] = vehicleAddFlow
    Arguments(args).addToIntent(intent)

    awaitActivity().startActivityForResult(intent, vinEntryRequestCode)

    // Suspends until reportActivityResult delivers the created vehicle (or none)
    return respondedToVinEntry.await().optionalValue
  }

  override val tag: String
    get() = javaClass.name

  override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == vinEntryRequestCode) {
      // resultCode is not checked, so the trigger fires for every result with this request code;
      // the vehicle is parsed only when data is non-null.
      trigger(respondedToVinEntry, Optional.of(data?.let {
        val vehicleJson: String = it.getStringExtra("com.jalrirel.android.vehicle.entervin.CREATED_VEHICLE_KEY")
        serializationService.deserialize(vehicleJson, Vehicle::class.java)
      }))
    }
  }
}
