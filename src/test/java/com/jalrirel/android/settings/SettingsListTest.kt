/*
 * Drives the app from the splash screen, through the main screen's navigation drawer, into the
 * settings screen under Robolectric, against a local stub backend and a freshly registered user.
 * Each activity is built from the intent its predecessor started, so the screens are visited in
 * the order the calls are made. The settings list is checked against the view the converter
 * produces for each SettingItemAction, and one row's click is checked for the view intent it
 * fires.
 */
package com.jalrirel.android.settings

import android.content.Intent
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.view.children
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.onboarding.SplashScreenActivity
import com.jalrirel.android.settings.data.action.SettingItemAction
import com.jalrirel.android.settings.data.action.SettingItemConverter
import com.jalrirel.android.settings.ui.SettingsActivity
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
class SettingsListTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        // User and vehicle endpoints are attached after start and before registering, so the
        // registration request below gets an answer.
        backend.start()
        UserEndpoints(backend)
        backend.vehicleEndpoints()
        // Registers through the app's own repository and blocks until it finishes, so the account
        // exists before any activity is built; the launch below then expects the splash screen to
        // start the main screen.
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `the main screen's drawer opens settings, a row for every item in order, and a link row opens its page`() {
        val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val drawer = main.findViewById<ListView>(R.id.navigation_drawer_list_view)
        // Finds the drawer position whose item equals the settings title string and clicks it; if
        // no item matches, first throws NoSuchElementException and the test fails.
        drawer.performItemClick(null, (0 until drawer.count).first { drawer.getItemAtPosition(it) == app.getString(R.string.settings_title) }, 0)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val rows = settings.findViewById<LinearLayout>(R.id.settings_list).children.toList()
        val converter = app.kodein.direct.instance<SettingItemConverter>()
        // The row view classes must match, position by position, the classes the converter returns
        // for each action in declaration order, so reordering the enum or the list breaks this
        // check.
        assertEquals(SettingItemAction.values().map { converter.convert(settings, it).javaClass }, rows.map { it.javaClass })
        // Class order alone would pass if two actions shared a view class, so this also requires
        // the number of distinct row classes to equal the number of actions.
        assertEquals(SettingItemAction.values().size, rows.map { it.javaClass }.distinct().size)

        // Indexing rows by enum ordinal is valid only because the checks above tie row order to
        // declaration order.
        rows[SettingItemAction.PRIVACY_POLICY.ordinal].performClick()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The expected link carries the app's package name as a query parameter, so a different
        // package changes the expected string.
        assertEquals("https://example.com/privacy?utm_source=${app.packageName}&utm_medium=app", opened.dataString)
    }
}
