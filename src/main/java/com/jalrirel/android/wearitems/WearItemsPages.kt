/*
 * Builds the Intents that open each wear-item page, putting the vehicle's VIN under VIN_KEY with
 * ArgumentsBuilder so the page's view model binding can read it back. The battery intent also
 * carries the vehicle's short display name, and the oil intent carries no arguments.
 */
package com.jalrirel.android.wearitems

import android.content.Context
import android.content.Intent
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.wearitems.ui.battery.mainpage.controllers.BatteryActivity
import com.jalrirel.android.wearitems.ui.oil.controllers.OilActivity
import com.jalrirel.android.wearitems.ui.tires.controllers.TiresActivity
import com.jalrirel.android.wearitems.ui.wipers.controllers.WipersActivity
import shared.extensions.shortDisplayName

/** Opens each wear item page for a vehicle; the oil page shows the selected vehicle. */
object WearItemsPages {
    /**
     * The battery, tires and wipers bindings read the VIN with getOrThrow under this key, so those
     * pages cannot build their view models without it.
     */
    const val VIN_KEY = "WearItemsVinKey"

    fun battery(context: Context, vehicle: Vehicle): Intent = ArgumentsBuilder().apply {
        put(VIN_KEY, vehicle.vin)
        // The key is a bare string rather than a constant, so whatever reads it must use the same
        // literal.
        put("BatteryActivityVehicleNameKey", vehicle.shortDisplayName(context))
    }.build().addToIntent(Intent(context, BatteryActivity::class.java))

    fun tires(context: Context, vehicle: Vehicle): Intent = ArgumentsBuilder().apply {
        put(VIN_KEY, vehicle.vin)
    }.build().addToIntent(Intent(context, TiresActivity::class.java))

    fun wipers(context: Context, vehicle: Vehicle): Intent = ArgumentsBuilder().apply {
        put(VIN_KEY, vehicle.vin)
    }.build().addToIntent(Intent(context, WipersActivity::class.java))

    /**
     * No vehicle is passed, and OilViewModelBinding reads no VIN.
     */
    fun oil(context: Context): Intent = Intent(context, OilActivity::class.java)
}
