/*
 * Checks that the background protection switch updates both the saved preference and the
 * WorkManager entries tagged with InVehicleListenerEnablerWorker's class name. Before each test a
 * fresh Backend is started with UserEndpoints and a user is registered, so the screen opens for a
 * signed-up user. After the test the Backend is shut down. open builds the activity for a given
 * Source, and listenerWork counts the tagged work so each toggle can be compared by number.
 */
package com.jalrirel.android.backgroundprotection

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.work.WorkManager
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.scanning.background.controllers.InVehicleListenerEnablerWorker
import com.jalrirel.android.stores.PreferencesStore
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundProtectionTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Resolved only on first access. In the test that happens after the switch has been clicked.
     */
    private val preferences by lazy { app.kodein.direct.instance<PreferencesStore>() }

    @Before
    fun start() {
        backend.start()
        UserEndpoints(backend)
        // runBlocking waits for registration to finish before any activity is built.
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * The Source travels as its enum name string under EXTRA_SOURCE_LOCATION. setup() takes the
     * activity through create, start and resume.
     */
    private fun open(source: BackgroundProtectionActivity.Source) = Robolectric.buildActivity(BackgroundProtectionActivity::class.java,
        Intent(app, BackgroundProtectionActivity::class.java).putExtra(BackgroundProtectionActivity.EXTRA_SOURCE_LOCATION, source.name)).setup().get()

    /**
     * Counts every WorkInfo carrying the tag, in any state. get() blocks on the returned future.
     */
    private fun listenerWork() = WorkManager.getInstance(app).getWorkInfosByTag(InVehicleListenerEnablerWorker::class.java.name).get().size

    @Test
    fun `turning protection off saves it and stops the listener, and back on only the notification's page restarts it`() {
        val page = open(BackgroundProtectionActivity.Source.SETTINGS)
        val toggle = page.findViewById<SwitchCompat>(R.id.protection_enabled_switch)
        assertTrue(toggle.isChecked)
        toggle.performClick()
        // Runs the main-looper work posted by the click before the text and the work count are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(preferences.settingDisableBackgroundProtection)
        assertEquals(app.getString(R.string.background_protection_disabled), page.findViewById<TextView>(R.id.background_protection_enabled_text).text.toString())
        // Turning protection off from SETTINGS leaves one tagged entry.
        assertEquals(1, listenerWork())

        toggle.performClick()
        assertFalse(preferences.settingDisableBackgroundProtection)
        // Turning it back on from SETTINGS adds no entry, so the count is still 1.
        assertEquals(1, listenerWork())

        open(BackgroundProtectionActivity.Source.NOTIFICATION).findViewById<SwitchCompat>(R.id.protection_enabled_switch).apply {
            performClick()
            performClick()
        }
        // On the NOTIFICATION page, an off-then-on pair adds two entries (1 → 3), where the
        // SETTINGS page's re-enable added none.
        assertEquals(3, listenerWork())
    }
}
