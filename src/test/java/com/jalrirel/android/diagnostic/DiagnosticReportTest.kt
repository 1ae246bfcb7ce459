/*
 * Drives DiagnosticReportActivity against stub endpoints registered on one Backend. Pulls are
 * created through PullEventRepository under a session for user 7, and the report is launched for a
 * live pull. The screens fill in asynchronously, so each check polls with until, which idles the
 * main looper between tries. The helpers must run after start, because that is where the backend
 * starts and the session is activated.
 */
package com.jalrirel.android.diagnostic

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.diagnostic.ui.DiagnosticReportActivity
import com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.ConfirmedFixView
import com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation.IssueInformationView
import com.jalrirel.android.diagnostic.ui.issueselect.views.IssueListView
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest.DtcCode
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.FreezeFrameEndpoints
import com.jalrirel.android.stubs.PullEventEndpoints
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.SubscriptionEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.threeten.bp.Instant

/** The diagnostic report of a pull made through the stand-ins: its issue list, an issue's details, clearing codes. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticReportTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Every stub endpoint set is attached to the backend here, before start runs in the setup
     * method.
     */
    private val backend = Backend().also { PullEventEndpoints(it); SensorEndpoints(it); SubscriptionEndpoints(it); FreezeFrameEndpoints(it) }
    /**
     * The vehicle stub is tied to user 7, the same id the session user and the pulls use.
     */
    private val vehicles = backend.vehicleEndpoints().apply { userId = 7 }
    private val kodein by lazy { app.kodein.direct }
    private val vin = "1FTFW1ET5DFC10312"

    @Before
    fun start() {
        backend.start()
        // pull reads the device id from this session, so the session must be active before any
        // pull is made.
        kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Creates a pull for the fixed VIN and user 7, turning each stored and pending code string
     * into a DtcCode, and unwraps the created pull with requireValue.
     */
    private fun pull(stored: List<String>, pending: List<String>): PullEvent = runBlocking {
        kodein.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), true, vin, 7,
            kodein.instance<SessionManager>().requireSession().device.uniqueId, 1, Protocol.CAN_11_500, false, false, 12.4,
            stored.map(::DtcCode), pending.map(::DtcCode), emptyList(), emptyList(), null, null, null)).requireValue()
    }

    private fun report(pull: PullEvent) =
        Robolectric.buildActivity(DiagnosticReportActivity::class.java,
            DiagnosticReportActivity.getLaunchIntent(app, DiagnosticReportConfig.LivePull(pull.id, true))).setup().get()

    /**
     * Tries found up to 300 times, sleeping 10 ms and idling the main looper between tries, so a
     * wait lasts at least about 3 s before the final assertNotNull fails the test.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(300) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    /**
     * Reads the text of every child of the issue list, so each row must be a TextView or the cast
     * fails.
     */
    private fun Activity.rows(id: Int) = findViewById<IssueListView>(id).let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun `the report lists the pull's issues by certainty, warns of the gas cap, and opens an issue's details`() {
        val activity = report(pull(listOf("P0301", "P0457"), listOf("C0420")))
        // Two stored codes and one pending code give the header its count of 3.
        until { activity.findViewById<TextView>(R.id.header_view).text.takeIf { it == "3 issues found" } }
        // Stored codes fill the detected list and the pending code fills the possible list; each
        // row shows the code twice and its kind on a second line.
        assertEquals(listOf("P0301 P0301\nstored code", "P0457 P0457\nstored code"), activity.rows(R.id.detected_issues_list))
        assertEquals(listOf("C0420 C0420\npending code"), activity.rows(R.id.possible_issues_list))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.predicted_issues_list).visibility)
        // Parts can't be bought (no features stored): no footer.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.issue_select_footer).visibility)
        // The gas cap warning arrives as an AlertDialog whose message starts with the P0457 code.
        val gasCap = until { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(gasCap.findViewById<TextView>(android.R.id.message)!!.text.startsWith("P0457: tighten"))

        activity.findViewById<IssueListView>(R.id.possible_issues_list).getChildAt(0).performClick()
        // The details screen is ready once its content container holds four blocks, with issue
        // information first and the confirmed fix block second.
        val blocks = until { activity.findViewById<LinearLayout>(R.id.content_container)?.takeIf { it.childCount == 4 } }
        val information = blocks.getChildAt(0) as IssueInformationView
        assertEquals("C0420 C0420\npending code", until { information.findViewById<TextView>(R.id.issue_info_view).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals(View.GONE, information.findViewById<View>(R.id.how_rare_button).visibility)
        // Unpaid: the confirmed fix block offers premium.
        assertEquals(View.VISIBLE, until { (blocks.getChildAt(1) as ConfirmedFixView).findViewById<View>(R.id.unsubscribed_view).takeIf { it.visibility == View.VISIBLE } }.visibility)
    }

    @Test
    fun `a report whose issues cannot be loaded ends when the user exits`() {
        val pull = pull(listOf("P0301"), emptyList())
        // With the backend down and an id one past the created pull, loading the issues fails and
        // the report shows an error dialog.
        backend.shutdown()
        val activity = report(pull.copy(id = pull.id + 1))
        val error = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // The negative button of that dialog is the exit that must finish the activity.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        until { activity.isFinishing.takeIf { it } }
    }

    // A pull of a stored vehicle, made with a stored sensor, so its codes can be cleared.
    private fun clearableReport(): Activity {
        // Registers a sensor for this session's device and adds a vehicle with the pull's VIN and
        // user 7, matching what the pull created below records.
        val device = kodein.instance<SessionManager>().requireSession().device.uniqueId
        runBlocking { kodein.instance<SensorRepository>().addSensor(CreateSensorRequest("Truck", "66:1E:11:0A:0B:0C", "A1B2C3", Instant.now(), 7, device)) }
        vehicles.vehicles += mutableMapOf<String, Any?>("id" to 3, "vin" to vin, "year" to 2013, "make_name" to "Ford", "model_name" to "F-150", "body_type" to null, "user_id" to 7)
        return report(pull(listOf("P0301"), emptyList()))
    }

    @Test
    fun `resolving an issue from its details ends the report with the pull's vehicle and sensor for the caller to clear`() {
        val activity = clearableReport()
        until { activity.findViewById<IssueListView>(R.id.detected_issues_list).getChildAt(0) }.performClick()
        // Waits for the resolve-and-clear button to become visible on the details screen before
        // pressing it; pressing it must finish the report.
        until { activity.findViewById<View>(R.id.resolve_issue_clear_codes_button)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        until { activity.isFinishing.takeIf { it } }
        // The result carries the clear flag and the vehicle as a string containing the VIN, under
        // keys in the diagnostic package's namespace.
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(result.getBooleanExtra("com.jalrirel.android.diagnostic.SHOULD_CLEAR_RESULT_KEY", false))
        assertTrue(result.getStringExtra("com.jalrirel.android.diagnostic.VEHICLE_RESULT_KEY")!!.contains(vin))
    }
}
