/*
 * Registers VIN-entry vehicle creation with Kodein. The launcher is made once per retained
 * activity scope from the context and one injected instance. The view model is built from two
 * injected instances plus the VIN suggestion read from its creation arguments under
 * SUGGESTED_VIN_KEY.
 */
package com.jalrirel.android.createvehiclefromvinentry

import com.jalrirel.android.createvehiclefromvinentry.launcher.DefaultVinEntryVehicleCreateLauncher
import com.jalrirel.android.createvehiclefromvinentry.launcher.VinEntryVehicleCreateLauncher
import com.jalrirel.android.createvehiclefromvinentry.viewmodels.CreateVehicleFromVinEntryViewModel
import com.jalrirel.android.createvehiclefromvinentry.viewmodels.DefaultCreateVehicleFromVinEntryViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/** The VIN the entry screen starts with, when the caller suggests one. */
const val SUGGESTED_VIN_KEY = "com.jalrirel.android.vehicle.entervin.SUGGESTED_VIN_KEY"

val CreateVehicleFromVinEntryModule = Kodein.Module("CreateVehicleFromVinEntryModule") {
    // A scoped singleton, so every lookup within the same retained activity scope gets the same
    // launcher.
    bind<VinEntryVehicleCreateLauncher>() with scoped(ActivityRetainedScope).singleton {
        DefaultVinEntryVehicleCreateLauncher(context, instance())
    }
    bind<CreateVehicleFromVinEntryViewModel>() with viewModel {
        // The two instance() calls are resolved by type from the view model's binding context, so
        // they must match the constructor's first two parameters.
        DefaultCreateVehicleFromVinEntryViewModel(it.instance(), it.instance(), it.arguments.get(SUGGESTED_VIN_KEY))
    }
}
