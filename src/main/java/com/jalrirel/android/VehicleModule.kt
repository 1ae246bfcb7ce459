/*
 * Registers the vehicle feature's dependencies in Kodein, with each binding given its own
 * lifetime. A Retrofit-backed API and a shared IO coroutine scope feed one app-wide engagement
 * service. The session-scoped loader and the activity-retained deduce helper both reuse that
 * service. Moshi adapters join a tagged set that other modules can also add to, and the
 * sub-modules are imported once.
 */
package com.jalrirel.android

import com.jalrirel.android.completevindetails.EnterVinDetailsModule
import com.jalrirel.android.createvehiclefromvinentry.CreateVehicleFromVinEntryModule
import com.jalrirel.android.deducevehicle.DeduceVehicleHelper
import com.jalrirel.android.deducevehicle.DefaultDeduceVehicleHelper
import com.jalrirel.android.engagement.VehicleEngagementService
import com.jalrirel.android.session.SessionScope
import com.jalrirel.android.shared.api.CreateVehicleRequest
import com.jalrirel.android.shared.api.UpdateVinDetailsRequest
import com.jalrirel.android.shared.api.VehicleApi
import com.jalrirel.android.shared.api.VehicleApiModule
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.shared.services.DefaultSelectedVehicleLoader
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.vehicleidentifier.DefaultVehicleIdentifierRepository
import com.jalrirel.android.vehicleidentifier.VehicleIdentifierRepository
import com.jalrirel.android.vehicleselect.helper.DefaultSelectVehicleHelper
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper
import com.jalrirel.android.vehicleselect.viewmodels.DefaultVehicleSelectDialogViewModel
import com.jalrirel.android.vehicleselect.viewmodels.VehicleSelectDialogViewModel

import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import session.access.getSession

/**
 * Registers vehicle-related dependencies.
 */
val VehicleModule = Kodein.Module("VehicleModule") {

	// Vehicle API
	bind<VehicleApi>() with singleton {
		// This needs a Retrofit bound under the "ApiRetrofit" tag. Because the binding is a
		// singleton, the API proxy is created on first request and then reused.
		instance<Retrofit>(tag = "ApiRetrofit").create(VehicleApi::class.java)
	}

	// Where the engagement service sends a vehicle's events from
	bind<CoroutineScope>() with singleton { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

	// Vehicle Engagement Service
	bind<VehicleEngagementService>() with singleton {
		// Built once and shared by the loader, the repository and the deduce helper. The adapter is
		// made here: a generic binding isn't found from an activity's context.
		VehicleEngagementService(api = instance(), vehicleJsonAdapter = instance<Moshi>().adapter(Vehicle::class.java), scope = instance())
	}

	// Selected vehicle loader
	bind<SelectedVehicleLoader>() with scoped(SessionScope).singleton {
		// There is one loader per session, but the engagement service is an app-wide singleton.
		// Loaders from different sessions therefore share the same service instance.
		DefaultSelectedVehicleLoader(engagementService = instance())
	}

	// Vehicle Select view model, one per activity and arguments
	bind<VehicleSelectDialogViewModel>() with viewModel { context: ActivityBindingContext ->
		DefaultVehicleSelectDialogViewModel(context.instance(), context.instance(), context.instance(), context.getSession().userId)
	}

	// Vehicle identifier repository
	bind<VehicleIdentifierRepository>() with singleton {
		// As a singleton, this repository is the same instance the deduce helper receives,
		// whatever activity asks for it.
		DefaultVehicleIdentifierRepository(persistenceService = instance(), appEventService = instance())
	}

	// Select vehicle helper
	bind<SelectVehicleHelper>() with scoped(ActivityRetainedScope).singleton {
		// Here context is the activity that owns the retained scope. One helper is created per
		// retained scope rather than per request.
		DefaultSelectVehicleHelper(activity = context)
	}

	// Deduce vehicle helper
	bind<DeduceVehicleHelper>() with scoped(ActivityRetainedScope).singleton {
		// This combines a per-scope activity with app-wide singletons, so the helper holds the
		// activity while its service and repository outlive it.
		DefaultDeduceVehicleHelper(activity = context, vehicleEngagementService = instance(), vehicleIdentifierRepository = instance())
	}

	// Adapters, collected into the tagged set
	bind<Any>(tag = "Adapters").inSet() with provider { Vehicle.Adapter }
	// A provider re-runs its lambda on each resolution, but each lambda returns the same Adapter
	// reference.
	bind<Any>(tag = "Adapters").inSet() with provider { VinDetails.Adapter }
	bind<Any>(tag = "Adapters").inSet() with provider { UpdateVinDetailsRequest.Adapter }
	bind<Any>(tag = "Adapters").inSet() with provider { CreateVehicleRequest.Adapter }

	// Sub-modules
	importOnce(EnterVinDetailsModule)
	// Because this is importOnce, a module already imported elsewhere is skipped instead of
	// raising a duplicate-binding error.
	importOnce(CreateVehicleFromVinEntryModule)
	importOnce(VehicleApiModule)
}
