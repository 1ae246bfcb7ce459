package com.jalrirel.android

//J import com.jalrirel.android.completevindetails.EnterVinDetailsModule
//J import com.jalrirel.android.createvehiclefromvinentry.CreateVehicleFromVinEntryModule
//J import com.jalrirel.android.deducevehicle.DeduceVehicleHelper
//J import com.jalrirel.android.deducevehicle.DefaultDeduceVehicleHelper
//J import com.jalrirel.android.engagement.VehicleEngagementService
//J import com.jalrirel.android.framework.controller.Arguments
//J import com.jalrirel.android.session.SessionScope
import com.jalrirel.android.shared.api.CreateVehicleRequest
import com.jalrirel.android.shared.api.UpdateVinDetailsRequest
import com.jalrirel.android.shared.api.VehicleApi
import com.jalrirel.android.shared.api.VehicleApiModule
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
//J import com.jalrirel.android.shared.services.DefaultSelectedVehicleLoader
//J import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleidentifier.DefaultVehicleIdentifierRepository
import com.jalrirel.android.vehicleidentifier.VehicleIdentifierRepository
//J import com.jalrirel.android.vehicleselect.helper.DefaultSelectVehicleHelper
//J import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper
//J import com.jalrirel.android.vehicleselect.viewmodels.DefaultVehicleSelectDialogViewModel
//J import com.jalrirel.android.vehicleselect.viewmodels.VehicleSelectDialogViewModel

import org.kodein.di.Kodein
//J import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
//J import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

/**
 * Registers vehicle-related dependencies.
 */
// Lines marked "//J" wait for the vehicle classes not yet built (select dialog, VIN entry, VIN details,
// engagement, deduce helper); they are re-enabled as those join.
val VehicleModule = Kodein.Module("VehicleModule") {

	// Vehicle API
	bind<VehicleApi>() with singleton {
		instance<Retrofit>(tag = "ApiRetrofit").create(VehicleApi::class.java)
	}

	// Vehicle Engagement Service
//J 	bind<VehicleEngagementService>() with singleton {
//J 		// Built once and shared by the loader, the repository and the deduce helper.
//J 		VehicleEngagementService(api = instance(), vehicleJsonAdapter = instance(), scope = instance())
//J 	}

	// Selected vehicle loader
//J 	bind<SelectedVehicleLoader>() with scoped(SessionScope).singleton {
//J 		// Scoped to the session, so a new session gets a fresh loader and never sees the previous
//J 		// session's selected vehicle.
//J 		DefaultSelectedVehicleLoader(engagementService = instance())
//J 	}

	// Vehicle Select view model, one per activity and arguments
//J 	bind<VehicleSelectDialogViewModel>() with viewModel { args: Arguments ->
//J 		DefaultVehicleSelectDialogViewModel(args, instance())
//J 	}

	// Vehicle identifier repository
	bind<VehicleIdentifierRepository>() with singleton {
		DefaultVehicleIdentifierRepository(persistenceService = instance(), appEventService = instance())
	}

	// Select vehicle helper
//J 	bind<SelectVehicleHelper>() with scoped(ActivityRetainedScope).singleton {
//J 		// Retained across activity configuration changes. The activity instance it receives must
//J 		// not be held past that activity's lifetime.
//J 		DefaultSelectVehicleHelper(activity = instance(), repository = instance())
//J 	}

	// Deduce vehicle helper
//J 	bind<DeduceVehicleHelper>() with scoped(ActivityRetainedScope).singleton {
//J 		DefaultDeduceVehicleHelper(activity = instance(), vehicleEngagementService = instance(), vehicleIdentifierRepository = instance())
//J 	}

	// Adapters, collected into the tagged set
	bind<Any>(tag = "Adapters").inSet() with provider { Vehicle.Adapter }
	// Each adapter is added to the set tagged "Adapters". A provider returns the same companion
	// object every time, so the set holds one entry per adapter type.
	bind<Any>(tag = "Adapters").inSet() with provider { VinDetails.Adapter }
	bind<Any>(tag = "Adapters").inSet() with provider { UpdateVinDetailsRequest.Adapter }
	bind<Any>(tag = "Adapters").inSet() with provider { CreateVehicleRequest.Adapter }

	// Sub-modules
//J 	importOnce(EnterVinDetailsModule)
//J 	importOnce(CreateVehicleFromVinEntryModule)
	// VehicleApiModule is imported with importOnce, so a module that also imports it does not
	// register its bindings twice and cause an override error.
	importOnce(VehicleApiModule)
}
