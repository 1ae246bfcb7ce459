/*
 * Wires the find-a-mechanic feature: the RepairPal API on the shared API Retrofit, one repository
 * and one engagement service for the app, one launcher per retained activity, and a new Google map
 * for each Context passed in. The picker and schedule view models are built through viewModel
 * bindings. The schedule view model takes the session, and it reads the shop id and the VIN from
 * its arguments. Because getOrThrow is used, a missing argument makes the view model fail when it
 * is created, not later.
 */
package com.jalrirel.android.findmechanic

import android.content.Context
import com.google.android.gms.maps.MapView
import com.jalrirel.android.findmechanic.data.api.RepairPalApi
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService
import com.jalrirel.android.findmechanic.repositories.DefaultRepairPalRepository
import com.jalrirel.android.findmechanic.repositories.RepairPalRepository
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.findmechanic.ui.picker.map.GooglePickerMap
import com.jalrirel.android.findmechanic.ui.picker.map.PickerMap
import com.jalrirel.android.findmechanic.ui.picker.navigation.DefaultPickerNavigator
import com.jalrirel.android.findmechanic.ui.picker.navigation.PickerNavigator
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.RepairPalFindMechanicPickerViewModel
import com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels.DefaultRepairPalScheduleViewModel
import com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels.RepairPalScheduleViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import session.access.getSession

val FindMechanicModule = Kodein.Module("FindMechanicModule") {
    bind<RepairPalApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(RepairPalApi::class.java) }
    // One per app run: scheduling reads the shops the picker found from it.
    bind<RepairPalRepository>() with singleton { DefaultRepairPalRepository(instance(), instance()) }
    bind<FindMechanicEngagementService>() with singleton { FindMechanicEngagementService(instance()) }
    // Scoped to the retained activity, so an activity keeps one launcher across configuration
    // changes; context is that activity.
    bind<FindMechanicLauncher>() with scoped(ActivityRetainedScope).singleton { AndroidFindMechanicLauncher(context, instance(), instance()) }
    // DefaultPickerNavigator is handed over as a ready instance, so every lookup gets the same
    // one.
    bind<PickerNavigator>() with instance(DefaultPickerNavigator)
    // A factory: each call builds a new MapView on the Context given, which the map fragment
    // passes as its own.
    bind<PickerMap>() with factory { context: Context -> GooglePickerMap(MapView(context)) }
    // The picker view model gets its two dependencies from the same container through it.
    bind<FindMechanicPickerViewModel>() with viewModel { RepairPalFindMechanicPickerViewModel(it.instance(), it.instance()) }
    bind<RepairPalScheduleViewModel>() with viewModel {
        DefaultRepairPalScheduleViewModel(
            it.getSession(),
            it.arguments.getOrThrow(FindMechanicActivity.REPAIR_SHOP_ID_KEY),
            it.instance(),
            it.arguments.getOrThrow(FindMechanicActivity.VIN_KEY)
        )
    }
}
