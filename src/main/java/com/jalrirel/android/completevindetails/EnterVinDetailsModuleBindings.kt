/*
 * Registers the vehicle-details dependencies on a Kodein builder: two APIs and their repositories,
 * the details view model, one helper per retained activity scope, and the attribute-selection view
 * model. The object is itself a builder function, so a Kodein module can apply it directly.
 */
package com.jalrirel.android.completevindetails

import com.jalrirel.android.completevindetails.api.aaia.AAIAApi
import com.jalrirel.android.completevindetails.api.aaia.AAIARepository
import com.jalrirel.android.completevindetails.api.legacy.LegacyApi
import com.jalrirel.android.completevindetails.api.legacy.LegacyRepository
import com.jalrirel.android.completevindetails.launcher.VinDetailsHelper
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object EnterVinDetailsModuleBindings : (Kodein.Builder) -> Unit {

	override fun invoke(builder: Kodein.Builder): Unit = builder.run {

		// Each singleton binding yields one shared instance per Kodein container, built on first
		// request by the named factory; the repositories can therefore reuse the same API
		// instances.
		bind<AAIAApi>() with singleton(creator = aaiaApiFactory)
		bind<AAIARepository>() with singleton(creator = aaiaRepositoryFactory)
		bind<LegacyApi>() with singleton(creator = legacyApiFactory)
		bind<LegacyRepository>() with singleton(creator = legacyRepositoryFactory)
		bind<CompleteVinDetailsViewModel>() with viewModel(completeVinDetailsFactory)
		// One helper per activity
		bind<VinDetailsHelper>() with scoped(ActivityRetainedScope).singleton(creator = defaultVinDetailsHelperFactory)
		// The selector is the factory here, so the concrete step view model returned depends on
		// the activity arguments when it is created.
		bind<SelectVehicleAttributeViewModel>() with viewModel(VehicleAttributeModelSelector)
	}

}
