/*
 * Builds the list of logbook service types, pairing each fixed English key with a label read from
 * Android string resources through the given Context. getAll creates every item anew on each call
 * and indexes the items by English key. The labels therefore follow the locale of the Context
 * passed in, while the keys stay the same.
 */
package com.jalrirel.android.main.logbook.ui

import android.content.Context
import com.craftsmanautoassistant.android.R

/**
 * Data class equality, hashing and copy cover both fields. The English name is declared nullable,
 * although every item built in getAll supplies one, and the map key type String? matches it.
 */
data class ServiceTypeItem(
    val englishName: String?,
    val localizedName: String
) {
    companion object {
        /**
         * Each call runs 36 context.getString lookups and returns a new map, so a caller that
         * wants the labels to follow a locale change must call it again with an updated Context.
         */
        fun getAll(context: Context): Map<String?, ServiceTypeItem> {
            // The order here is the order the map iterates in, because associateBy keeps insertion
            // order. It is mostly alphabetical, but Mirrors sits between Glass and Heating System
            // and Other comes last.
            val list = listOf(
                ServiceTypeItem("Air Conditioning", context.getString(R.string.service_type_air_conditioning)),
                ServiceTypeItem("Air Filter", context.getString(R.string.service_type_air_filter)),
                ServiceTypeItem("Battery", context.getString(R.string.service_type_battery)),
                ServiceTypeItem("Belts", context.getString(R.string.service_type_belts)),
                ServiceTypeItem("Body", context.getString(R.string.service_type_body)),
                ServiceTypeItem("Brake Fluid", context.getString(R.string.service_type_brake_fluid)),
                ServiceTypeItem("Brake Pad", context.getString(R.string.service_type_brake_pad)),
                ServiceTypeItem("Brake Replacement", context.getString(R.string.service_type_brake_replacement)),
                ServiceTypeItem("Cabin Air Filter", context.getString(R.string.service_type_cabin_air_filter)),
                ServiceTypeItem("Clutch", context.getString(R.string.service_type_clutch)),
                ServiceTypeItem("Cooling System", context.getString(R.string.service_type_cooling_system)),
                ServiceTypeItem("Engine Repair", context.getString(R.string.service_type_engine_repair)),
                ServiceTypeItem("Exhaust", context.getString(R.string.service_type_exhaust)),
                ServiceTypeItem("Fuel Pump", context.getString(R.string.service_type_fuel_pump)),
                ServiceTypeItem("Glass", context.getString(R.string.service_type_glass)),
                ServiceTypeItem("Mirrors", context.getString(R.string.service_type_mirrors)),
                ServiceTypeItem("Heating System", context.getString(R.string.service_type_heating_system)),
                ServiceTypeItem("Horn", context.getString(R.string.service_type_horn)),
                ServiceTypeItem("Inspection", context.getString(R.string.service_type_inspection)),
                ServiceTypeItem("Labor Cost", context.getString(R.string.service_type_labor_cost)),
                ServiceTypeItem("Lights", context.getString(R.string.service_type_lights)),
                ServiceTypeItem("New Tires", context.getString(R.string.service_type_new_tires)),
                ServiceTypeItem("Oil Change", context.getString(R.string.service_type_oil_change)),
                ServiceTypeItem("Oil Filter", context.getString(R.string.service_type_oil_filter)),
                ServiceTypeItem("Radiator", context.getString(R.string.service_type_radiator)),
                ServiceTypeItem("Rotate Tires", context.getString(R.string.service_type_rotate_tires)),
                ServiceTypeItem("Seat Belts", context.getString(R.string.service_type_seat_belts)),
                ServiceTypeItem("Spark Plugs", context.getString(R.string.service_type_spark_plugs)),
                ServiceTypeItem("Steering", context.getString(R.string.service_type_steering)),
                ServiceTypeItem("Suspension", context.getString(R.string.service_type_suspension)),
                ServiceTypeItem("Technical Control", context.getString(R.string.service_type_technical_control)),
                ServiceTypeItem("Tire Pressure", context.getString(R.string.service_type_tire_pressure)),
                ServiceTypeItem("Transmission", context.getString(R.string.service_type_transmission)),
                ServiceTypeItem("Wheel Alignment", context.getString(R.string.service_type_wheel_alignment)),
                ServiceTypeItem("Wipers", context.getString(R.string.service_type_wipers)),
                ServiceTypeItem("Other", context.getString(R.string.service_type_other))
            )

            // The map is keyed by the English name. If two items shared a key, the later one would
            // win, but the 36 keys here are distinct, so the map has 36 entries. For example,
            // get("Oil Change") returns the item with the resource label, and an unknown key
            // returns null.
            return list.associateBy { it.englishName }
        }
    }
}
