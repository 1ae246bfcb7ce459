/*
 * Initializes the application on start: it turns on crash reporting, loads time-zone data, brings
 * the stored "FIXD" shared preferences up to the current layout and then builds the dependency
 * tree. runMigrations compares the stored migration_version date string with each step's date. It
 * applies, in date order, every step newer than that version, editing individual keys in place.
 * The version is written only after all steps succeed. Any exception that escapes a step is
 * reported to Crashlytics and wipes the whole preferences file instead.
 */
package com.jalrirel.android

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.Kodein
import java.util.UUID
import kotlin.concurrent.withLock

class App : BaseApplication() {
    /**
     * A getter rather than a stored field, so every use calls FirebaseCrashlytics.getInstance()
     * afresh.
     */
    private val firebase: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    /**
     * Supplies the Kodein graph from Modules.create; onCreate calls it once.
     */
    override fun createDependencyTree(): Kodein = Modules.create(this)

    override fun onCreate() {
        super.onCreate()

        // enable crashlytics
        firebase.setCrashlyticsCollectionEnabled(true)

        // load tzdb data from a file in assets
        AndroidThreeTen.init(this)

        // run any necessary migrations
        runMigrations()

        // build the dependency tree
        lock.withLock {
            // Built under the lock inherited from the base class, and only after runMigrations has
            // returned, whether its steps succeeded or the file was cleared.
            dependencyTree = createDependencyTree()
        }
    }

    private fun runMigrations() {
        val migrationHelper = MigrationHelper()
        val preferences = getSharedPreferences("FIXD", Context.MODE_PRIVATE)
        try {
            migrationHelper.runOldMigrations(this)
            // Dates compare as strings, which orders correctly because all use the fixed
            // yyyy-MM-dd width: "2019-03-06" < "2019-04-24". A missing version becomes
            // "0000-00-00", so every step runs.
            val latestMigration = preferences.getString("migration_version", null) ?: "0000-00-00"
            // Already current, so all steps are skipped; runOldMigrations above still runs on
            // every launch.
            if (latestMigration == "2020-09-08") {
                return
            }

            if (latestMigration < "2019-02-22") {
                // remove the push_notifications key
                preferences.edit().remove("push_notifications").apply()
            }

            if (latestMigration < "2019-03-06") {
                // removes GaugeConfig records where measurementUnit is missing or null
                var editor = preferences.edit()
                preferences.all.keys
                    .filter { it.endsWith("/gauge_config") }
                    .forEach {
                        // A malformed value is left as it is rather than failing the step.
                        try {
                            // A missing or empty value makes JSONObject throw JSONException, so
                            // that key is kept.
                            val value = preferences.getString(it, "")
                            val json = JSONObject(value)
                            if (!json.has("measurementUnit") || json.isNull("measurementUnit")) {
                                editor.remove(it)
                            }
                        } catch (e: JSONException) {
                            // ignored
                        }
                    }
                editor.apply()
            }

            if (latestMigration < "2019-03-21") {
                var editor = preferences.edit()
                preferences.all.keys
                    .filter { it.endsWith("/latest_pull_event") }
                    .forEach {
                        try {
                            val value = preferences.getString(it, "")
                            val json = JSONObject(value)

                            if (!json.has("issues")) {
                                return@forEach
                            }

                            val issues = json.getJSONArray("issues")

                            // The first issue without commonality removes the whole event, while
                            // an issue that is not an object stops the scan and keeps the event.
                            for (index in 0 until issues.length()) {
                                val issue = try {
                                    issues.getJSONObject(index)
                                } catch (e: JSONException) {
                                    break
                                }
                                try {
                                    if (!issue.has("commonality")) {
                                        // drop events whose issues lack the commonality key
                                        editor.remove(it)
                                        break
                                    }
                                } catch (e: JSONException) {
                                    break
                                }
                            }
                        } catch (e: JSONException) {
                            // skip entries that can't be parsed
                        }
                    }
                editor.apply()
            }

            if (latestMigration < "2019-04-24") {
                // renames the mileage_unit_system values and removes timeline_state data
                var editor = preferences.edit()
                // Stored values keep their JSON quotes, so "\"IMPERIAL\"" becomes "\"MILES\"".
                // Other values are left as they are, but timeline_state is removed either way.
                preferences.getString("mileage_unit_system", null)?.let {
                    when (it) {
                        "\"IMPERIAL\"" -> editor.putString("mileage_unit_system", "\"MILES\"")
                        "\"METRIC\"" -> editor.putString("mileage_unit_system", "\"KILOMETERS\"")
                    }
                }
                editor.remove("timeline_state")
                editor.apply()
            }

            // removes old pid records
            if (latestMigration < "2019-06-06") {
                val matchingKeys = preferences.all.keys
                    .filter { it.startsWith("/vehicles/") && it.endsWith("/pids") }
                // One try covers all keys, so any failure removes every matched key, including
                // ones already checked and kept. Such failures include an empty pids array,
                // unparsable JSON or a value that is not a string.
                try {
                    matchingKeys.forEach {
                        val dataString = preferences.getString(it, "NO VALUE FOUND") ?: return@forEach
                        val json = JSONObject(dataString)
                        val firstValue = json.getJSONArray("pids")[0]
                        // Records whose first pid is not an Int, such as a string, are removed.
                        if (firstValue !is Int) {
                            val editor = preferences.edit()
                            editor.remove(it)
                            editor.apply()
                        }
                    }
                } catch (e: Exception) {
                    matchingKeys.forEach {
                        val editor = preferences.edit()
                        editor.remove(it)
                        editor.apply()
                    }
                }
            }

            // removes mileage unit values stored as MILES or KILOMETERS
            if (latestMigration < "2019-06-14") {
                // When starting from a version before 2019-04-24, this also catches values that
                // step rewrote to MILES or KILOMETERS, so those end up removed too.
                if (preferences.contains("mileage_unit_system")) {
                    val system = (preferences.getString("mileage_unit_system", "") ?: "")
                    if (system.contains("MILES") || system.contains("KILOMETERS")) {
                        preferences.edit().remove("mileage_unit_system").apply()
                    }
                }
            }

            if (latestMigration < "2019-06-20") {
                if (preferences.contains("mileage_unit_system")) {
                    val system = preferences.getString("mileage_unit_system", "") ?: ""
                    // After this step and the previous one, no value containing any of the four
                    // unit names remains.
                    if (system.contains("METRIC") || system.contains("IMPERIAL")) {
                        preferences.edit().remove("mileage_unit_system").apply()
                    }
                }
            }

            if (latestMigration < "2019-07-16") {
                if (preferences.contains("com.jalrirel.android.vehicle.VEHICLE_PERSISTENCE_KEY")) {
                    val vehicle = preferences.getString("com.jalrirel.android.vehicle.VEHICLE_PERSISTENCE_KEY", "")
                    // A plain substring test on the raw JSON text, not a check of a parsed field.
                    if (vehicle != null && !vehicle.contains("recommended_oil_change_miles")) {
                        preferences.edit().remove("com.jalrirel.android.vehicle.VEHICLE_PERSISTENCE_KEY").apply()
                    }
                }
            }

            if (latestMigration < "2019-07-22") {
                val userPreferenceKey = "user"
                if (preferences.contains(userPreferenceKey) &&
                    !preferences.contains("user_repository_key")
                ) {
                    // copy the raw string over to the new key without parsing it
                    val value = preferences.getString(userPreferenceKey, "")
                    // The old user key is left in place beside the copy.
                    preferences.edit().putString("user_repository_key", value).apply()
                }
            }

            if (latestMigration < "2019-08-02") {
                // copy the sensors value out of the sensor_state preference unless a sensors
                // preference value already exists
                try {
                    if (!preferences.contains("sensors") &&
                        preferences.contains("sensor_state")
                    ) {
                        val state = preferences.getString("sensor_state", "")
                        val json = JSONObject(state)
                        if (json.has("sensors")) {
                            // getString returns a nested array or object as its JSON text.
                            val value = json.getString("sensors")
                            preferences.edit().putString("sensors", value).apply()
                        }
                    }
                } catch (e: JSONException) {
                    // ignored
                }
            }

            if (latestMigration < "2020-05-27") {
                if (preferences.contains("user_repository_key")) {
                    val user = preferences.getString("user_repository_key", "")
                    // Unparsable user JSON is not caught here; it reaches the outer catch and
                    // clears the whole file.
                    val userJson = JSONObject(user)
                    if (!userJson.has("universal_uuid")) {
                        userJson.put("universal_uuid", UUID.randomUUID())
                    }
                    preferences.edit().putString("user_repository_key", userJson.toString())
                        .apply()
                }
            }

            if (latestMigration < "2020-09-08") {
                // This is the last step; migration_version is written after it only if every step
                // completed without throwing.
                migrationHelper.migration20200908(this)
            }

            // update the migration version preference value at the end.
            preferences.edit().putString("migration_version",
                "2020-09-08"
            ).apply()
        } catch (e: Exception) {
            // Clearing removes every key, including migration_version, so the next launch starts
            // again from "0000-00-00".
            firebase.recordException(e)
            // if an exception occurs, clear this preferences file
            preferences.edit().clear().apply()
        }
    }
}
