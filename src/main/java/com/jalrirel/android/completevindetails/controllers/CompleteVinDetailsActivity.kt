/*
 * Hosts the VIN details steps as fragments in fragment_container and passes each fragment callback
 * to the view model. The view model answers on its event stream in one of two ways: with the next
 * step's arguments, which are shown as a new fragment, or with the completed details. The
 * completed details are serialized into the result intent before the activity finishes. The
 * companion builds the launch intent and reads the result back, so both sides use the same keys.
 */
package com.jalrirel.android.completevindetails.controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalrirel.android.completevindetails.models.Standard
import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel.Event
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.vehicle.R

/**
 * Steps through the attributes missing from a VIN's details, one SelectVehicleAttributeFragment
 * each, and returns the completed details.
 */
class CompleteVinDetailsActivity : BaseActivity(), SelectVehicleAttributeFragment.SelectVehicleAttributeFragmentParent {

    /**
     * Obtained through bindViewModel; when completeVinDetailsFactory builds it, its kind, legacy
     * or AAIA, follows the Standard in the launch arguments.
     */
    private val viewModel: CompleteVinDetailsViewModel by bindViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_vin_details)
        // On recreation savedInstanceState is non-null and the fragment manager restores the step
        // fragments and the back stack itself, so the first step is added only on a fresh start.
        setSupportActionBar(findViewById(R.id.toolbar))
        // The first step; the view model moves past what the VIN's details already tell.
        if (savedInstanceState == null) showStep(arguments.slice(STANDARD_KEY), false)
    }

    override fun onStart() {
        super.onStart()
        // The subscription is made on every start and disposed on stop through disposeOnStop, so
        // events are handled only while the activity is started.
        viewModel.getEventStream().subscribe { event ->
            when (event) {
                is Event.GoToNext -> showStep(event.arguments, true)
                is Event.NewVinDetailsComplete -> {
                    // The details go out serialized under the private VIN_DETAILS_KEY, so callers
                    // read them with parseResultIntent.
                    setResult(Activity.RESULT_OK, Intent().putExtra(VIN_DETAILS_KEY, serializationService.serialize(event.vinDetails, VinDetails::class.java)))
                    finish()
                }
            }
        }.disposeOnStop()
    }

    /**
     * The first step replaces the container without a back stack entry, so Back from it leaves the
     * activity. Each later step is added to the back stack, so Back returns to the step before it.
     */
    private fun showStep(arguments: Arguments, backToPrevious: Boolean) {
        val fragment = SelectVehicleAttributeFragment().apply { setArguments(arguments.toBundle()) }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).apply {
            if (backToPrevious) addToBackStack(null)
        }.commit()
    }

    /**
     * The three parent callbacks pass the fragment's choices straight to the view model, which
     * decides the next step.
     */
    override fun onAttributeSelected(vehicleAttribute: VehicleAttribute) = viewModel.onAttributeSelected(vehicleAttribute)

    override fun noValuesAvailable() = viewModel.noValuesAvailable()

    override fun dontKnowClicked() = viewModel.dontKnowSelected()

    companion object {
        const val STANDARD_KEY = "com.jalrirel.android.vehicle.entervindetails.controllers.STANDARD_KEY"
        const val VIN_KEY = "com.jalrirel.android.vehicle.entervindetails.controllers.VIN_KEY"
        const val MAKE_KEY = "com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY"
        const val MODEL_KEY = "com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY"
        const val YEAR_KEY = "com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY"
        const val SUBMODEL_KEY = "com.jalrirel.android.vehicle.entervindetails.controllers.SUBMODEL_KEY"
        // This key is private, so only parseResultIntent reads the result extra.
        private const val VIN_DETAILS_KEY = "com.jalrirel.android.vehicle.entervindetails.controllers.VIN_DETAILS_KEY"

        /** The details known so far go in the arguments, under the keys of the steps. */
        fun getLaunchIntent(context: Context, vinDetails: VinDetails): Intent {
            // The VIN goes in for both standards; the standard then decides which step keys
            // follow.
            val builder = ArgumentsBuilder().put(VIN_KEY, vinDetails.vin)
            when (vinDetails) {
                is VinDetails.Legacy -> builder.put(STANDARD_KEY, Standard.LEGACY)
                    .optionallyPut(MAKE_KEY, vinDetails.makeId)
                    .optionallyPut(MODEL_KEY, vinDetails.modelId)
                    .optionallyPut(YEAR_KEY, vinDetails.year)
                is VinDetails.AAIA -> builder.put(STANDARD_KEY, Standard.AAIA)
                    .optionallyPut(YEAR_KEY, vinDetails.year)
                    .optionallyPut(MAKE_KEY, vinDetails.makeId)
                    .optionallyPut(MODEL_KEY, vinDetails.modelId)
                    .optionallyPut(SUBMODEL_KEY, vinDetails.submodelId)
            }
            // addToIntent puts the built arguments onto an explicit intent for this activity.
            return builder.build().addToIntent(Intent(context, CompleteVinDetailsActivity::class.java))
        }

        // Throws IllegalArgumentException when deserializeExtra finds no details under
        // VIN_DETAILS_KEY.
        fun parseResultIntent(intent: Intent, serializationService: SerializationService): VinDetails =
            serializationService.deserializeExtra(intent, VIN_DETAILS_KEY, VinDetails::class.java)
                ?: throw IllegalArgumentException("No VIN details in $intent")
    }
}
