/*
 * Registers the wear-items UI dependencies on a Kodein builder. Five view model types are each
 * bound through the viewModel helper to their binding object, and one error handler is bound in
 * the activity-retained scope. The container runs invoke while it is being built.
 */
package com.jalrirel.android.wearitems.ui

import com.jalrirel.android.viewModel
import com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels.BatteryViewModel
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.services.RestingVoltageErrorHandler
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.viewmodels.RestingVoltageViewModel
import com.jalrirel.android.wearitems.ui.oil.viewmodels.OilViewModel
import com.jalrirel.android.wearitems.ui.tires.viewmodels.TiresViewModel
import com.jalrirel.android.wearitems.ui.wipers.viewmodels.WipersViewModel

import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

object WearItemsUiModuleBindings : (Kodein.Builder) -> Unit {
	override fun invoke(kodein: Kodein.Builder) {
		with(kodein) {

			bind<BatteryViewModel>() with viewModel(BatteryViewModelBinding)
			bind<TiresViewModel>() with viewModel(TiresViewModelBinding)
			bind<WipersViewModel>() with viewModel(WipersViewModelBinding)
			bind<OilViewModel>() with viewModel(OilViewModelBinding)
			// Bound under the RestingVoltageViewModel type while its binding builds
			// DefaultRestingVoltageViewModel, so callers resolve and see only that type.
			bind<RestingVoltageViewModel>() with viewModel(RestingVoltageViewModelBinding)

			// one error handler per activity, kept across configuration changes
			bind<RestingVoltageErrorHandler>() with scoped(ActivityRetainedScope).singleton(
					creator = RestingVoltageErrorHandlerBinding
			)
		}
	}
}
