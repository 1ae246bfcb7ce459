/*
 * Drives the Android mailer and the support mail flow inside a Robolectric activity. The first
 * test registers a mail app that answers mailto SENDTO intents and sends a mail that asks for a
 * screenshot. It then polls until the mailer starts an activity, and checks the send intent and
 * the PNG written to the cache. The second test builds the support mailer with no mail app
 * installed. It checks that a dialog shows the support address and that exactly one event is
 * tracked.
 */
package com.jalrirel.android.presenters

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jalrirel.android.App
import com.jalrirel.android.appsupport.AndroidSupportMailer
import com.jalrirel.android.appsupport.EmailAppSupportLauncher
import com.jalrirel.android.appsupport.NetworkErrorSupportTopic
import com.jalrirel.android.appsupport.SupportMailer
import com.jalrirel.android.core.R
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MailTest {
    /**
     * The theme is set before setup so the activity's views and dialogs are inflated with the app
     * theme.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()
    /**
     * Both tests share this mailer, and its second dependency comes from the app's Kodein
     * container.
     */
    private val mailer = AndroidMailer(activity, (RuntimeEnvironment.getApplication() as App).kodein.direct.instance())

    @Test
    fun `a mail asking for a screenshot goes to the mail app with the screenshot attached`() {
        val mailApp = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Without this registered activity and its mailto filter, nothing resolves the mail and
        // sendEmail would not report success.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mailto")
        })

        assertTrue(mailer.sendEmail("support@example.com", Mailer.Mail("Help", "It broke", null, true)))
        // The screenshot is taken and written off the main thread before the mail app starts.
        val sent = (1..300).firstNotNullOf {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).peekNextStartedActivity() ?: null.also { Thread.sleep(10) }
        }
        // The mail app is found through a SENDTO filter, but the mail itself goes out as a SEND
        // intent aimed at that component, with the screenshot as its stream.
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(mailApp, sent.component)
        assertEquals("Help", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(listOf("support@example.com"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList())
        assertEquals("image/png", sent.type)
        val screenshot = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.craftsmanautoassistant.android.fileprovider", screenshot.authority)
        assertEquals("/screenshots/screenshot.png", screenshot.path)
        // The URI path maps to this file under the cache directory, and the file must not be
        // empty.
        assertTrue(File(activity.cacheDir, "screenshots/screenshot.png").length() > 0)
    }

    @Test
    fun `support mail without a mail app shows the support address instead`() {
        val events = mutableListOf<String>()
        val supportMailer = AndroidSupportMailer("user@example.com", object : SupportMailer.SupportEmailProvider {
            override fun getSupportEmail() = "support@example.com"
        }, activity, mailer, object : AppEventService {
            override fun track(name: String, meta: Meta?) { events += name }
        })

        // No mail app is registered in this test, so the launcher falls back to the dialog.
        EmailAppSupportLauncher(supportMailer).launch(activity, NetworkErrorSupportTopic)
        shadowOf(Looper.getMainLooper()).idle()

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertTrue(message.contains("support@example.com"))
        // Only the dialog event is tracked, and nothing is tracked for a sent mail.
        assertEquals(listOf("no email app dialog"), events)
    }
}
