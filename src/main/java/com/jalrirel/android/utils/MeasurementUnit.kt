/*
 * Defines the units as singleton objects and a Moshi adapter factory. The adapter reads and writes
 * any MeasurementUnit as its jsonName string, and reading looks the name up in values.
 */
package com.jalrirel.android.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * A unit a measured value is given in, written to JSON by its [jsonName] and shown as its
 * [displayName].
 */
sealed class MeasurementUnit(val jsonName: String, val displayName: String) {
    object Miles : MeasurementUnit("miles", "mi")
    object Kilometers : MeasurementUnit("kilometers", "km")
    object MilesPerHour : MeasurementUnit("miles_per_hour", "mph")
    object KilometersPerHour : MeasurementUnit("kilometers_per_hour", "km/h")
    object Celsius : MeasurementUnit("celsius", "°C")
    object Fahrenheit : MeasurementUnit("fahrenheit", "°F")
    object Rpm : MeasurementUnit("rpm", "rpm")
    object Percent : MeasurementUnit("percent", "%")

    class AdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Claims any type assignable to MeasurementUnit, including each unit object's own
            // type; for all other types it returns null so Moshi tries other factories.
            if (!MeasurementUnit::class.java.isAssignableFrom(Types.getRawType(type))) return null
            // nullSafe wraps the adapter so a JSON null reads as null and a null unit writes null,
            // without reaching fromJson or toJson.
            return object : JsonAdapter<MeasurementUnit>() {
                override fun fromJson(reader: JsonReader): MeasurementUnit {
                    val name = reader.nextString()
                    // An unknown name, e.g. "meters", fails with a JsonDataException that gives
                    // the reader's path.
                    return values.firstOrNull { it.jsonName == name }
                        ?: throw JsonDataException("unknown unit $name at ${reader.path}")
                }

                override fun toJson(writer: JsonWriter, value: MeasurementUnit?) {
                    writer.value(value?.jsonName)
                }
            }.nullSafe()
        }
    }

    companion object {
        /**
         * A getter that builds a new list on each access; a unit object left out of this list
         * cannot be read from JSON.
         */
        val values: List<MeasurementUnit> get() = listOf(Miles, Kilometers, MilesPerHour, KilometersPerHour, Celsius, Fahrenheit, Rpm, Percent)
    }
}
