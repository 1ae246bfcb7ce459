/*
 * Upgrades locally stored app state left by older app versions, and separately cancels a leftover
 * alarm broadcast. runOldMigrations reads a stored version number from one SharedPreferences file
 * and then runs a chain of blocks in ascending version order. Most blocks are guarded by version,
 * and most rewrite or remove keys that older builds stored in an earlier JSON or string format. At
 * the end it stores the latest version, so later calls return early. Blocks read values that
 * earlier blocks wrote in the same call; this works because apply() updates the in-memory
 * preferences at once, even though the disk write is asynchronous.
 */
package com.jalrirel.android

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.jalrirel.android.scanning.background.controllers.InVehicleActivityBroadcastReceiver

import java.io.File
import java.util.Date

import androidx.work.WorkManager

import org.json.JSONObject
import org.threeten.bp.Instant

class MigrationHelper {
    companion object

    /**
     * Cancels a broadcast scheduled for InVehicleActivityBroadcastReceiver. AlarmManager.cancel
     * only finds the alarm if this PendingIntent matches the one used to schedule it. So the
     * receiver class, action and request code here must stay identical to those used when
     * scheduling; extras take no part in that match.
     */
    fun migration20200908(context: Context) {
        // Cancel the pending start-listening broadcast
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, InVehicleActivityBroadcastReceiver::class.java)
        intent.action = "com.jalrirel.two.ACTION_START_LISTENING"
        val broadcast = PendingIntent.getBroadcast(
            context,
            InVehicleActivityBroadcastReceiver.START_LISTENING_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.cancel(broadcast)
    }

    fun runOldMigrations(context: Context) {
        val prefs = context.getSharedPreferences("FIXD", Context.MODE_PRIVATE)
        // A missing or non-numeric version becomes 0, which stands for a store with no recorded
        // version. Every `version <=` block then runs, while the sensor-state block, which
        // requires 1 <= version, is skipped.
        val version = prefs.getString("version", null)?.toIntOrNull() ?: 0

        // Latest migration version
        val currentVersion = 202012160
        // Only equality returns early. A stored value above currentVersion passes on, skips every
        // version-guarded block, and is then overwritten with currentVersion at the end.
        if (version == currentVersion) {
            // no point to run migrations, the code is already up to date.
            return
        }

        // This block has no version guard and runs on every call that gets past the check above.
        // It only acts while the Device preferences still hold the ID, and clearing them
        // afterwards makes later runs no-ops. It writes "user" before the sensor-state block
        // checks for that key.
        run {
            // Migrating unique ID
            val devicePrefs = context.getSharedPreferences("Device", Context.MODE_PRIVATE)
            if (devicePrefs.contains("PREFS_DEVICE_UUID")) {
                val id = devicePrefs.getString("PREFS_DEVICE_UUID", null)
                prefs.edit().putString("unique_id", id).apply()
                devicePrefs.edit().clear().apply()

                // Migrating user info
                val serverApiPrefs = context.getSharedPreferences("fixdserverapi", Context.MODE_PRIVATE)
                val email = serverApiPrefs.getString("userEmail", null)
                val token = serverApiPrefs.getString("authToken", null)
                // The user record is built only when both email and token exist; its other fields
                // are placeholders (id -1, nulls). The server prefs are cleared whether or not a
                // record was built.
                if (email != null && token != null) {
                    val dict = JSONObject()
                        .put("id", -1)
                        .put("name", JSONObject.NULL)
                        .put("email", email)
                        .put("authentication_token", token)
                        .put("service_center_id", JSONObject.NULL)
                        .put("default_location_id", JSONObject.NULL)
                        .put("sensor_id", JSONObject.NULL)
                        .put("phone_number", JSONObject.NULL)
                        .put("diy_level", JSONObject.NULL)
                    prefs.edit().putString("user", dict.toString()).apply()
                }
                serverApiPrefs.edit().clear().apply()
            }
        }

        if (version <= 3989638) {
            prefs.edit().remove("pull_state").apply()
        }


        if (version <= 4235789) {
            prefs.edit().remove("pull_state").remove("pull_history_state").apply()
        }

        // Version 0 is excluded here. A stored user, including one just migrated above, gives
        // not_migrated, otherwise not_initialized.
        if (1 <= version && version <= 4506976) {
            // Adding sensor
            val hasMigratedFlag = prefs.contains("user")
            val newState = JSONObject().put("type", if (hasMigratedFlag) "not_migrated" else "not_initialized")
            prefs.edit().putString("sensor_state", newState.toString()).apply()
        }

        // This runs after the sensor block, so any version from 1 to 4506976 ends with
        // not_initialized. For example, version 4000000 with a user first writes not_migrated;
        // this block then reads it back from memory and replaces it.
        if (version <= 20170809) {
            // Reset a "not_migrated" sensor state to "not_initialized"
            val sensorStateStr = prefs.getString("sensor_state", null)
            if (sensorStateStr != null) {
                val json = JSONObject(sensorStateStr)
                if (json.getString("type") == "not_migrated") {
                    prefs.edit().putString("sensor_state", JSONObject().put("type", "not_initialized").toString()).apply()
                }
            }
        }

        if (version <= 20170809) {
            val mileageStateStr = prefs.getString("mileage_state", null)
            if (mileageStateStr != null) {
                val json = JSONObject(mileageStateStr)
                // Example: {"type":"showing","mileage":{"value":1200}} becomes
                // {"type":"showing","predictedValue":1200,"lastMeasurement":{"value":1200}}.
                // getInt throws if the mileage object has no numeric value.
                if (json.getString("type") == "showing" && json.has("mileage")) {
                    val mileage = json.getJSONObject("mileage")
                    json.put("predictedValue", mileage.getInt("value"))
                    json.put("lastMeasurement", mileage)
                    json.remove("mileage")

                    prefs.edit().putString("mileage_state", json.toString()).apply()
                }
            }
        }

        if (version <= 20171204) {
            val reviewStateStr = prefs.getString("review_state", null)
            if (reviewStateStr != null) {
                val reviewState = JSONObject(reviewStateStr).getString("type")

                // Unknown types map to null and leave the stored state untouched. A skipped state
                // gets Date().toString(), which does not match the pattern checked by the later
                // review-date block, so that block replaces it with Instant.now().
                val newReviewState: JSONObject? = when (reviewState) {
                    "good_experience" -> JSONObject().put("type", "rated").put("numberOfStars", 5)
                    "bad_experience" -> JSONObject().put("type", "rated").put("numberOfStars", 1)
                    "waiting" -> JSONObject().put("type", "waiting").put("successfulPulls", 0)
                    "skipped" -> JSONObject().put("type", "skipped").put("dateSkipped", Date().toString())
                    else -> null
                }

                if (newReviewState != null) {
                    prefs.edit().putString("review_state", newReviewState.toString()).apply()
                }
            }
        }

        if (version <= 201801080) {
            prefs.edit().remove("wear_items_state").apply()
        }

        if (version <= 201803010) {
            val currency = prefs.getString("currency", null)
            if (currency != null) {
                val supportedCurrencies = listOf(
                    "USD",
                    "EUR",
                    "JPY",
                    "BGN",
                    "CZK",
                    "DKK",
                    "GBP",
                    "HUF",
                    "ILS",
                    "ISK",
                    "PLN",
                    "RON",
                    "SEK",
                    "CHF",
                    "NOK",
                    "HRK",
                    "RUB",
                    "TRY",
                    "AUD",
                    "BRL",
                    "CAD",
                    "CNY",
                    "HKD",
                    "IDR",
                    "INR",
                    "KRW",
                    "MXN",
                    "MYR",
                    "NZD",
                    "PHP",
                    "SGD",
                    "THB",
                    "ZAR"
                )
                // The comparison is case-sensitive. Any stored code not in the list is dropped;
                // for example "usd" or "XYZ" is removed, while "EUR" stays.
                if (!supportedCurrencies.contains(currency)) {
                    prefs.edit().remove("currency").apply()
                }
            }
        }


        if (version <= 201805210) {
            val sc = prefs.getString("service_center_state", null)

            if (sc != null) {
                val updatedSc = JSONObject(sc)
                if (updatedSc.getString("type") == "partner") {
                    updatedSc.remove("logo")
                }
                // The state is written back for every type, not only partner, so non-partner
                // states are simply re-serialized.
                prefs.edit().putString("service_center_state", updatedSc.toString()).apply()
            }
        }

        if (version <= 201806200) {
            val features = prefs.getString("features", null)
            if (features != null) {
                val updatedFeatures = JSONObject(features)
                // This only applies when a features JSON already exists. It forces call_a_mechanic
                // to off, adding the key if it is absent.
                updatedFeatures.put("call_a_mechanic", "off")
                prefs.edit().putString("features", updatedFeatures.toString()).apply()
            }
        }

        if (version <= 201807169) {
            // Delete the old upload queue file.
            try {
                val file = File(context.cacheDir, "background_data_upload_queue")
                // delete() returns false rather than throwing when the file is absent; the catch
                // covers other errors such as a SecurityException.
                file.delete()
            } catch (ignored: Throwable) {  }

            // Cancel the old work scheduled under the app's tag.
            WorkManager.getInstance(context).cancelAllWorkByTag("com.craftsmanautoassistant.android")
        }

        if (version <= 201808179) {
            val unitType = prefs.getString("mileage_unit_system", null)
            if (unitType != null) {
                prefs.edit().putString("mileage_unit_system", unitType.toUpperCase()).apply()
            }

            // update obd protocols

            val map = mapOf(
                "ISO_9141_2" to "ISO_9141_2",

                "J1850_PWM" to "J1850_PWM",
                "J1850_VPW" to "J1850_VPW",
                "ISO_14230_4_KWP" to "ISO_KWP_5",
                "ISO_14230_4_KWP_FAST" to "ISO_KWP_FAST",
                "CAN_11_500" to "CAN_11_500",
                "CAN_29_500" to "CAN_29_500",
                "CAN_11_250" to "CAN_11_250",
                "CAN_29_250" to "CAN_29_250"
            )

            // The key may contain "latest_pull_event" anywhere, which is broader than the
            // "/latest_pull_event" filter below. Each event whose protocol is renamed is saved
            // with its own edit.
            for (key in prefs.all.keys.filter { key -> key.contains("latest_pull_event") }) {
                val stringEvent = prefs.getString(key, null)
                val event = JSONObject(stringEvent)
                if (stringEvent != null && event.has("obd_protocol")) {
                    val obdProtocol = event.getString("obd_protocol")
                    val newObdProtocol = map[obdProtocol]

                    if (newObdProtocol != null) {
                        val newEvent = event.put("obd_protocol", newObdProtocol)
                        prefs.edit().putString(key, newEvent.toString()).apply()
                    }
                }
            }
        }

        if (version <= 201808229) {
            // One editor batches the changes to all events and is applied once after the loop.
            val editor = prefs.edit()

            for (key in prefs.all.keys.filter { key -> key.contains("/latest_pull_event") }) {
                val stringEvent = prefs.getString(key, null)
                if (stringEvent != null) {
                    val pullEvent = JSONObject(stringEvent)
                    val issues = pullEvent.getJSONArray("issues")
                    for (i in 0 until issues.length()) {
                        val issue = issues.getJSONObject(i)
                        // Textual severity becomes a number: low → 2, moderate → 3, anything else
                        // (e.g. "high") → 5.
                        val severityInt = when (issue.getString("severity")) {
                            "low" -> 2
                            "moderate" -> 3
                            else -> 5
                        }
                        // JSONObject.put returns the same object, so the issue inside the array is
                        // already changed. The later puts into the array and the event store the
                        // same references again.
                        val newIssue = issue.put("severity", severityInt)
                        issues.put(i, newIssue)
                    }

                    pullEvent.put("issues", issues)
                    editor.putString(key, pullEvent.toString())
                }
            }

            editor.apply()
        }

        if (version <= 201811269) {
            val editor = prefs.edit()

            // prefs.all is a separate map, so removing keys through the editor does not disturb
            // this loop; the removals take effect at apply().
            for (key in prefs.all.keys.filter { key -> key.contains("/tires") }) {
                editor.remove(key)
            }

            editor.apply()
        }

        if (version <= 201812049) {
            val reviewState = prefs.getString("review_state", null)
            if (reviewState != null) {
                val reviewStateDetail = JSONObject(reviewState)

                if (reviewStateDetail.getString("type") == "skipped" && reviewStateDetail.has("dateSkipped")) {
                    val dateSkipped = reviewStateDetail.getString("dateSkipped")
                    @Suppress("SpellCheckingInspection")
                    if (!Regex("[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}.[0-9]{3}Z").matches(dateSkipped)) {
                        val newReviewState = JSONObject().put("type", "skipped").put("dateSkipped", Instant.now().toString())
                        prefs.edit().putString("review_state", newReviewState.toString()).apply()
                    }
                }
            }
        }

        if (version <= 201812059) {
            val editor = prefs.edit()

            for (key in prefs.all.keys.filter { key -> key.contains("/wipers") }) {
                editor.remove(key)
            }

            editor.apply()
        }
        
        // The version is stored as a string to match the getString read at the start. If any block
        // threw before this point, the old version stays, and the blocks run again on the next
        // call.
        prefs.edit().putString("version", currentVersion.toString()).apply()
    }
}
