package com.jalrirel.android.settings

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.settings.data.utils.PreferencesStoreLocalePreferencesProvider
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.settings.ui.bluetoothtype.ForceBluetoothClassicSettingView
import com.jalrirel.android.settings.ui.currency.CurrencySettingView
import com.jalrirel.android.settings.ui.email.EmailAddressSettingView
import com.jalrirel.android.settings.ui.mileage.MileageUnitSettingsView
import com.jalrirel.android.settings.ui.name.NameSettingView
import com.jalrirel.android.settings.ui.password.PasswordSettingView
import com.jalrirel.android.settings.ui.phone.PhoneSettingView
import com.jalrirel.android.stores.PreferencesStore
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.DiyEndpoints
import com.jalrirel.android.stubs.PasswordEndpoints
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
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Before
    fun start() {
        backend.start()
        DiyEndpoints(backend, users)
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    private fun <V : BaseSettingView> show(view: V) = view.also { activity.setContentView(it) }

    private fun BaseSettingView.value() = findViewById<TextView>(R.id.subtext).text.toString()

    /** Taps the row and answers its dialog: a choice by its label's start, or a typed text. */
    private fun BaseSettingView.answer(choice: String? = null, text: String? = null) {
        ShadowDialog.reset()
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        if (choice != null) {
            val list = dialog.listView
            list.performItemClick(null, (0 until list.count).first { (list.getItemAtPosition(it) as String).startsWith(choice) }, 0)
        } else {
            findEditText(dialog).setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findEditText(dialog: AlertDialog): EditText {
        fun search(v: android.view.View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { search(g.getChildAt(it)) } }
        return search(dialog.window!!.decorView)!!
    }

    private fun BaseSettingView.waitForValue(value: String) {
        while (value() != value && ShadowDialog.getLatestDialog()?.isShowing != true) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    @Test
    fun `local settings save to the preferences`() {
        val locale = app.kodein.direct.instance<PreferencesStoreLocalePreferencesProvider>()
        show(CurrencySettingView(activity)).apply { answer(choice = "EUR") }.also { assertEquals("EUR", it.value()) }
        show(MileageUnitSettingsView(activity)).apply { answer(choice = "Kilometers") }.also { assertEquals("Kilometers", it.value()) }
        assertEquals("EUR", locale.currency.currencyCode)
        assertEquals(MileageFormatter.Unit.KILOMETERS, locale.mileageUnit)

        show(ForceBluetoothClassicSettingView(activity)).findViewById<SwitchCompat>(R.id.setting_toggle).performClick()
        assertTrue(app.kodein.direct.instance<PreferencesStore>().settingForceBluetoothClassic)
    }

    @Test
    fun `name and phone save to the account, and a refused number shows its message`() {
        show(NameSettingView(activity)).apply { answer(text = "Ann Lee"); waitForValue("Ann Lee") }
        assertEquals("Ann Lee", users.accounts.single().user["name"])

        val phone = show(PhoneSettingView(activity))
        phone.answer(text = "12345")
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
        assertEquals("ann@example.com", show(EmailAddressSettingView(activity)).value())
        show(PasswordSettingView(activity)).performClick()
        while (ShadowDialog.getLatestDialog() == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertEquals(app.getString(R.string.request_reset_password_sent, "ann@example.com"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue("ann@example.com" in passwords.mailedTokens)
    }
}
