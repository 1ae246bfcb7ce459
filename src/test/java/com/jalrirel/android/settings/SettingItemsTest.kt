/*
 * Drives the rows of SettingsActivity against stub backend endpoints for a registered user. Each
 * test taps rows, answers their dialogs or the screens they start, and checks the shown value and
 * where it was saved. Local choices go to the preferences, profile fields to the stub account, and
 * the DIY level to both the account and the session. The helpers reset the dialog record before
 * each tap and read the value from each row's subtext. Waits that depend on network replies loop
 * on the main looper until the value shows up or a dialog appears.
 */
package com.jalrirel.android.settings

import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.backgroundprotection.BackgroundProtectionActivity
import com.jalrirel.android.diylevel.controllers.DiySelectActivity
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.settings.data.utils.PreferencesStoreLocalePreferencesProvider
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.settings.ui.SettingsActivity
import com.jalrirel.android.settings.ui.activatepremium.ActivatePremiumSettingView
import com.jalrirel.android.settings.ui.activevehicleprotection.ActiveVehicleProtectionSettingView
import com.jalrirel.android.settings.ui.bluetoothtype.ForceBluetoothClassicSettingView
import com.jalrirel.android.settings.ui.currency.CurrencySettingView
import com.jalrirel.android.settings.ui.diy.DiyLevelSettingView
import com.jalrirel.android.settings.ui.email.EmailAddressSettingView
import com.jalrirel.android.settings.ui.mileage.MileageUnitSettingsView
import com.jalrirel.android.settings.ui.name.NameSettingView
import com.jalrirel.android.settings.ui.password.PasswordSettingView
import com.jalrirel.android.settings.ui.phone.PhoneSettingView
import com.jalrirel.android.stores.PreferencesStore
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.DiyEndpoints
import com.jalrirel.android.stubs.PasswordEndpoints
import com.jalrirel.android.stubs.SubscriptionEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingItemsTest {
    private val backend = Backend()
    private val users = UserEndpoints(backend)
    private val app = RuntimeEnvironment.getApplication() as App
    private val screen by lazy { Robolectric.buildActivity(SettingsActivity::class.java).setup() }
    /**
     * A getter, so each use reads the controller's current activity.
     */
    private val activity get() = screen.get()

    @Before
    fun start() {
        backend.start()
        // DiyEndpoints is handed the user endpoints, so the stub can store the level on the same
        // account.
        DiyEndpoints(backend, users)
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /** The settings screen's row of type [V]. */
    private inline fun <reified V : BaseSettingView> row() = activity.findViewById<LinearLayout>(R.id.settings_list).children.filterIsInstance<V>().single()

    /**
     * A row shows its current value in its subtext view.
     */
    private fun BaseSettingView.value() = findViewById<TextView>(R.id.subtext).text.toString()

    /** Taps the row and answers its dialog: a choice by its label's start, or a typed text. */
    private fun BaseSettingView.answer(choice: String? = null, text: String? = null) {
        ShadowDialog.reset()
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        if (choice != null) {
            val list = dialog.listView
            // Clicks the first list entry whose label starts with the given text. If none matches,
            // first throws.
            list.performItemClick(null, (0 until list.count).first { (list.getItemAtPosition(it) as String).startsWith(choice) }, 0)
        } else {
            // The text goes into the first EditText found in the dialog. The positive button
            // submits it.
            findEditText(dialog).setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findEditText(dialog: AlertDialog): EditText {
        // Depth-first search of the dialog's view tree. The !! fails if no EditText exists.
        fun search(v: android.view.View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { search(g.getChildAt(it)) } }
        return search(dialog.window!!.decorView)!!
    }

    /**
     * Stops when the row shows the value, or when any dialog is showing, such as an error. Without
     * a time limit it would loop forever if neither happens.
     */
    private fun BaseSettingView.waitForValue(value: String) {
        while (value() != value && ShadowDialog.getLatestDialog()?.isShowing != true) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    @Test
    fun `local settings save to the preferences`() {
        val locale = app.kodein.direct.instance<PreferencesStoreLocalePreferencesProvider>()
        row<CurrencySettingView>().apply { answer(choice = "EUR") }.also { assertEquals("EUR", it.value()) }
        row<MileageUnitSettingsView>().apply { answer(choice = "Kilometers") }.also { assertEquals("Kilometers", it.value()) }
        // The preferences-backed locale provider reflects both choices right away.
        assertEquals("EUR", locale.currency.currencyCode)
        assertEquals(MileageFormatter.Unit.KILOMETERS, locale.mileageUnit)

        // Tapping the switch turns the force-classic preference on.
        row<ForceBluetoothClassicSettingView>().findViewById<SwitchCompat>(R.id.setting_toggle).performClick()
        assertTrue(app.kodein.direct.instance<PreferencesStore>().settingForceBluetoothClassic)
    }

    @Test
    fun `name and phone save to the account, and a refused number shows its message`() {
        row<NameSettingView>().apply { answer(text = "Ann Lee"); waitForValue("Ann Lee") }
        // The new name reached the stub account, not only the row.
        assertEquals("Ann Lee", users.accounts.single().user["name"])

        val phone = row<PhoneSettingView>()
        phone.answer(text = "12345")
        // "never" is not a value the row will show. The wait can only end when a dialog appears,
        // here the error for a refused number.
        phone.waitForValue("never")
        assertEquals(app.getString(R.string.registration_error_invalid_phone),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        phone.answer(text = "555 010 0199")
        phone.waitForValue("555 010 0199")
        assertEquals("555 010 0199", users.accounts.single().user["phone_number"])
    }

    @Test
    fun `a password change mails a reset link to the account's address`() {
        val passwords = PasswordEndpoints(backend, users)
        assertEquals("ann@example.com", row<EmailAddressSettingView>().value())
        row<PasswordSettingView>().performClick()
        // The password row shows its dialog only after the backend answers, so the test idles
        // until one exists.
        while (ShadowDialog.getLatestDialog() == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertEquals(app.getString(R.string.request_reset_password_sent, "ann@example.com"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The stub records the address it mailed a reset token to.
        assertTrue("ann@example.com" in passwords.mailedTokens)
    }

    @Test
    fun `the DIY level, vehicle protection and activation code rows`() {
        row<DiyLevelSettingView>().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The DIY row starts DiySelectActivity for a result, which the test delivers by hand
        // below.
        val asked = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DiySelectActivity::class.java, asked.intent).setup().get()
        val group = picker.findViewById<RadioGroup>(R.id.diy_picker)
        (0 until group.childCount).map { group.getChildAt(it) }.first { it.tag == DiyLevel.SOME_DIY }.performClick()
        picker.findViewById<android.view.View>(R.id.submit_button).performClick()
        shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        row<DiyLevelSettingView>().waitForValue(app.getString(R.string.diy_level_some_diy))
        // The stub stores the level as the string some_diy.
        assertEquals("some_diy", users.accounts.single().user["diy_level"])
        val session = app.kodein.direct.instance<SessionManager>()
        // Updating the session is asynchronous. The loop idles up to 300 times, 10 ms each, until
        // a level shows up.
        repeat(300) { if (session.getSession()?.user?.diyLevel == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        assertEquals(DiyLevel.SOME_DIY, session.getSession()?.user?.diyLevel)
        // A freshly built settings screen must read the level back from the updated session.
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get().findViewById<LinearLayout>(R.id.settings_list).children
            .filterIsInstance<DiyLevelSettingView>().single().also { assertEquals(app.getString(R.string.diy_level_some_diy), it.value()) }

        // Protection starts out enabled. Tapping the row opens BackgroundProtectionActivity.
        row<ActiveVehicleProtectionSettingView>().also { assertEquals(app.getString(R.string.background_protection_enabled), it.value()) }.performClick()
        val protection = Robolectric.buildActivity(BackgroundProtectionActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // Settings is paused and stopped while the other screen is in front. Then it is restarted
        // and resumed, and the row is expected to show the new state after that.
        screen.pause().stop()
        val preferences = app.kodein.direct.instance<PreferencesStore>()
        protection.get().findViewById<SwitchCompat>(R.id.protection_enabled_switch).performClick()
        assertTrue(preferences.settingDisableBackgroundProtection)
        protection.pause().stop().destroy()
        screen.restart().start().resume()
        assertEquals(app.getString(R.string.background_protection_disabled), row<ActiveVehicleProtectionSettingView>().value())

        // Only CODE-1 is valid, so CODE-2 is refused.
        SubscriptionEndpoints(backend).issueActivationCode("CODE-1", "fixd_premium")
        val premium = row<ActivatePremiumSettingView>()
        premium.answer(text = "CODE-2")
        // A refused code shows the loading text first, then an empty value.
        premium.waitForValue(app.getString(R.string.activate_premium_loading))
        premium.waitForValue("")
        premium.answer(text = "CODE-1")
        // A valid code ends in the subscribed text.
        premium.waitForValue(app.getString(R.string.activate_premium_subscribed))
    }
}
