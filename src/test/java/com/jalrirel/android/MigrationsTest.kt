/*
 * Reruns the app's startup against seeded shared preferences to check the migrations. restart
 * wipes the main preferences file, writes the given pairs and calls onCreate again, so each test
 * sets version and migration_version to choose which steps run. The tests then read the migrated
 * keys back or check the screen and services startup produces.
 */
package com.jalrirel.android

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.jalrirel.android.data.store.CurrencyStore
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.onboarding.SplashScreenActivity
import com.jalrirel.android.scanning.background.controllers.InVehicleActivityBroadcastReceiver
import com.jalrirel.android.session.SessionManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MigrationsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val preferences = app.getSharedPreferences("FIXD", Context.MODE_PRIVATE)

    private fun restart(vararg values: Pair<String, String>) {
        // The inner apply is Kotlin's scope function writing the pairs; the outer one is
        // SharedPreferences.Editor.apply, which commits the clear and the writes together before
        // onCreate.
        preferences.edit().clear().apply {
            values.forEach { (key, value) -> putString(key, value) }
        }.apply()
        app.onCreate()
    }

    @Test
    fun `old numeric and dated steps upgrade seeded preferences`() {
        // A start-listening alarm is set before restart so the final assertion shows startup
        // cancelled it.
        val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(app, InVehicleActivityBroadcastReceiver::class.java)
            .setAction("com.jalrirel.two.ACTION_START_LISTENING")
        alarms.set(AlarmManager.RTC, 0, PendingIntent.getBroadcast(app,
            InVehicleActivityBroadcastReceiver.START_LISTENING_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE))

        // Old values in both the numeric version and the dated migration_version, so steps of both
        // kinds run.
        restart(
            "version" to "20171204",
            "migration_version" to "2019-01-01",
            "review_state" to """{"type":"good_experience"}""",
            "currency" to "XYZ",
            "mileage_unit_system" to "\"imperial\"",
            "v1/latest_pull_event" to """{"obd_protocol":"ISO_14230_4_KWP","issues":[{"severity":"low","commonality":1}]}""",
            "user" to """{"id":-1,"email":"a@b.c"}"""
        )

        assertEquals("202012160", preferences.getString("version", null))
        assertEquals("2020-09-08", preferences.getString("migration_version", null))
        // A good_experience review state becomes a five-star rating.
        assertEquals(5, JSONObject(preferences.getString("review_state", null)).getInt("numberOfStars"))
        assertFalse(preferences.contains("currency"))
        assertFalse(preferences.contains("mileage_unit_system"))
        val pull = JSONObject(preferences.getString("v1/latest_pull_event", null))
        // The protocol name and the low severity are rewritten: ISO_14230_4_KWP to ISO_KWP_5, low
        // to 2.
        assertEquals("ISO_KWP_5", pull.getString("obd_protocol"))
        assertEquals(2, pull.getJSONArray("issues").getJSONObject(0).getInt("severity"))
        // The user moves to a new key and gains a universal_uuid.
        val user = JSONObject(preferences.getString("user_repository_key", null))
        assertEquals("a@b.c", user.getString("email"))
        assertTrue(user.has("universal_uuid"))
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())
    }

    @Test
    fun `an upgraded install starts with its device id, account and currency, and opens the main screen`() {
        // Device id and login are seeded in the older separate preference files the upgrade reads
        // from.
        app.getSharedPreferences("Device", Context.MODE_PRIVATE).edit().putString("PREFS_DEVICE_UUID", "5d2a6c1e-old-device").apply()
        app.getSharedPreferences("fixdserverapi", Context.MODE_PRIVATE).edit()
            .putString("userEmail", "ann@example.com").putString("authToken", "token").apply()

        restart("version" to "4500000", "currency" to "EUR")

        // The session comes from those seeded files.
        val session = app.kodein.direct.instance<SessionManager>().requireSession()
        assertEquals("5d2a6c1e-old-device" to "ann@example.com", session.device.uniqueId to session.user.email)
        assertEquals("EUR", app.kodein.direct.instance<CurrencyStore>().currentValueOrDefault.currencyCode)
        // The splash screen of an install with a session opens MainActivity next.
        val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
    }

    @Test
    fun `a pull event whose issues lack commonality is dropped`() {
        // The dated marker is set so the pull-event step runs; the event has severity but no
        // commonality.
        restart("version" to "202012160", "migration_version" to "2019-03-20",
            "v1/latest_pull_event" to """{"issues":[{"severity":2}]}""")

        assertFalse(preferences.contains("v1/latest_pull_event"))
    }

    @Test
    fun `a malformed gauge config or sensor state is skipped, and the rest of the file is kept`() {
        // Both values are unparsable JSON; other_setting checks the rest survives, and
        // migration_version checks the run still reaches its final step.
        restart("version" to "202012160", "migration_version" to "2019-03-01",
            "v1/gauge_config" to "not json", "sensor_state" to "not json", "other_setting" to "kept")

        assertEquals("kept", preferences.getString("other_setting", null))
        assertEquals("2020-09-08", preferences.getString("migration_version", null))
    }
}
