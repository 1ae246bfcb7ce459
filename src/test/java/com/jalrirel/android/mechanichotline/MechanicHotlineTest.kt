/*
 * Exercises the mechanic hotline under Robolectric. It opens the dialog through
 * MechanicHotlineLauncher, taken from the app's Kodein container, then checks the shown message,
 * dialing, refusal when no dialer exists, and the route from a diagnostic report's issue details.
 * JUnit builds a new instance per test, so the activity, the stub backend and its endpoints are
 * rebuilt each time, and the backend is shut down afterwards. Only the third test starts the
 * backend. That test polls with until for views and started activities that are not there straight
 * after setup.
 */
package com.jalrirel.android.mechanichotline

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.diagnostic.DiagnosticReportConfig
import com.jalrirel.android.diagnostic.ui.DiagnosticReportActivity
import com.jalrirel.android.diagnostic.ui.issueselect.views.IssueListView
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest.CreateSubscriptionRequest
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.FreezeFrameEndpoints
import com.jalrirel.android.stubs.PullEventEndpoints
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.SubscriptionEndpoints
import com.jalrirel.android.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class MechanicHotlineTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Registers the pull-event, sensor and freeze-frame endpoints on the stub backend at
     * construction. The subscription endpoints are kept in a field so the third test can issue an
     * activation code through them.
     */
    private val backend = Backend().also { PullEventEndpoints(it); SensorEndpoints(it); FreezeFrameEndpoints(it) }
    private val subscriptions = SubscriptionEndpoints(backend)

    @After
    fun stop() = backend.shutdown()

    /**
     * Polls found up to 300 times, sleeping 10 ms and draining the main looper between tries, so
     * it waits a little over 3 seconds of sleep at most. It returns the first non-null value; if
     * every try gives null, assertNotNull fails the test.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(300) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    private fun launch(): DialogFragment {
        // Activates a session for user id 42 first, since the dialog text checked later is
        // formatted with that id.
        app.kodein.direct.instance<SessionManager>().activateSession(User(42, "Ann", "ann@example.com", "token", null, null))
        app.kodein.direct.instance<MechanicHotlineLauncher>().launchCallMechanic(activity, PremiumEngagement.PremiumFlow.DETAILS_IDENTIFIX, 3)
        // Draining the main looper lets the fragment transaction run; without it the tag lookup
        // below finds nothing and the cast throws.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("MechanicHotlineDialogFragment") as DialogFragment
    }

    @Test
    fun `the dialog shows the user's number and dials the hotline`() {
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + app.getString(R.string.mechanic_hotline_phone_number)))
        // Registers an activity that resolves this exact dial intent, so the dialog finds a
        // dialer; the second test skips this and gets the refusal.
        shadowOf(app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        val view = launch().requireView()
        assertEquals(app.getString(R.string.call_mechanic_dialog_message2, "42"), view.findViewById<TextView>(R.id.premium_pin_message).text.toString())
        view.findViewById<View>(R.id.call_now_button).performClick()
        // Only the tel: URI of the started intent is compared, not its action.
        assertEquals(dial.data, shadowOf(activity).nextStartedActivity.data)
        // After a call is placed, the dialog swaps the call-now button for the dismiss button.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.dismiss_button).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.call_now_button).visibility)
    }

    @Test
    fun `without a dialer the call is refused, and cancel closes the dialog`() {
        val dialog = launch()
        dialog.requireView().findViewById<View>(R.id.call_now_button).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        // The refusal appears as a separate dialog whose standard message view holds the
        // not-supported text.
        assertEquals(app.getString(R.string.phone_call_not_supported_message), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        dialog.requireView().findViewById<View>(R.id.cancel_button).performClick()
        // Dismissing a DialogFragment goes through a fragment transaction, so the looper must
        // drain before the tag lookup returns null.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("MechanicHotlineDialogFragment"))
    }

    @Test
    fun `the issue details' hotline button sells premium to an unpaid user and shows a subscribed one the hotline dialog`() {
        backend.start()
        val sessions = app.kodein.direct.instance<SessionManager>().apply { activateSession(User(42, "Ann", "ann@example.com", "token", null, null)) }
        val device = sessions.requireSession().device.uniqueId
        // Creates a pull event for user 42 on the session's device with the single code P0301; the
        // report below is opened on its id as a live pull.
        val pull = runBlocking { app.kodein.direct.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), true, "1FTFW1ET5DFC10312", 42,
            device, 1, Protocol.CAN_11_500, false, false, 12.4, listOf(CreatePullEventRequest.DtcCode("P0301")), emptyList(), emptyList(), emptyList(), null, null, null)).requireValue() }
        val report = Robolectric.buildActivity(DiagnosticReportActivity::class.java,
            DiagnosticReportActivity.getLaunchIntent(app, DiagnosticReportConfig.LivePull(pull.id, true))).setup().get()
        // Waits for the first detected issue row and opens it, then waits for the hotline button
        // in its details.
        until { report.findViewById<IssueListView>(R.id.detected_issues_list).getChildAt(0) }.performClick()
        val call = until { report.findViewById<View>(R.id.call_mechanic_button) }
        call.performClick()
        // Without a subscription, the button starts another activity whose serialized extra names
        // HOTLINE as the feature on sale.
        assertEquals(PremiumFeature.HOTLINE, until { shadowOf(report).nextStartedActivity }.getSerializableExtra("PREMIUM_SELL_PREMIUM_FEATURE_KEY"))

        // Issues an activation code at the stub backend and redeems it as an external subscription
        // for user 42 and this device, so the next click sees a subscribed user.
        subscriptions.issueActivationCode("CODE-1", "fixd_premium")
        runBlocking { app.kodein.direct.instance<InHouseSubscriptionRepository>().createExternalSubscription(CreateSubscriptionRequest.External(42, device, "CODE-1")) }
        // Clicks the same button view again; until fails the test if the dialog fragment never
        // appears.
        call.performClick()
        until { report.supportFragmentManager.findFragmentByTag("MechanicHotlineDialogFragment") }
    }
}
