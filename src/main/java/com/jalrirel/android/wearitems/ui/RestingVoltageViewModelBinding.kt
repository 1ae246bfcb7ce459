/*
 * Creates a DefaultRestingVoltageViewModel from an ActivityBindingContext. The session comes from
 * getSession on that context, and each other constructor argument is resolved from Kodein by type.
 */
package com.jalrirel.android.wearitems.ui

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.permission.PermissionRequester
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.viewmodels.DefaultRestingVoltageViewModel

import org.kodein.di.generic.instance

import session.access.getSession

internal object RestingVoltageViewModelBinding : (ActivityBindingContext) -> DefaultRestingVoltageViewModel {
	override fun invoke(bindingContext: ActivityBindingContext) = DefaultRestingVoltageViewModel(
			session = bindingContext.getSession(),
			wearItemsRepository = bindingContext.instance(),
			sensorSearch = bindingContext.instance(),
			engagement = bindingContext.instance(),
			selectedVehicleLoader = bindingContext.instance(),
			permissionRequester = bindingContext.instance<PermissionRequester>()
	)
}
