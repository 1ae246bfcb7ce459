package com.jalrirel.android.settings

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.jalrirel.android.App
import com.jalrirel.android.settings.data.action.SettingItemAction
import com.jalrirel.android.settings.data.action.SettingItemConverter
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.UserEndpoints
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
        backend.start()
        UserEndpoints(backend)
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `the settings list gets a row for every item, and a link row opens its page`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val converter = app.kodein.direct.instance<SettingItemConverter>()
        val rows = SettingItemAction.values().map { converter.convert(activity, it).also { row -> activity.setContentView(row) } }
        assertEquals(SettingItemAction.values().size, rows.map { it.javaClass }.distinct().size)

        rows[SettingItemAction.PRIVACY_POLICY.ordinal].also { row -> activity.setContentView(row) }.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/privacy?utm_source=${app.packageName}&utm_medium=app", opened.dataString)
    }
}
