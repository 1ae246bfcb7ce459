/*
 * Drives IssueForecastActivity and the main screen's forecast link under Robolectric against a
 * Backend serving IssueForecastEndpoints. Dialogs and views show up asynchronously, so the until
 * helper polls for them while idling the main looper. The tests cover the disclaimer dialog and
 * its turn-off choice, forecast blocks that expand, and the dialog shown when there are no
 * forecasts. They also cover the link, which opens the premium sales screen for an unpaid user
 * and, once a subscription exists, the forecast screen with the selected vehicle's VIN and latest
 * mileage.
 */
package com.jalrirel.android.issueforecast

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalrirel.android.App
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest.CreateSubscriptionRequest
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.mileage.api.CreateMileageRequest
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.IssueForecastEndpoints
import com.jalrirel.android.stubs.MileageEndpoints
import com.jalrirel.android.stubs.SubscriptionEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant

/** The forecast screen, with forecasts the backend stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class IssueForecastScreenTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend()
    /**
     * The backend is started while the fields are set up, before any test body runs, so the
     * endpoints later tests add are registered on a backend already running.
     */
    private val endpoints = IssueForecastEndpoints(backend).also { backend.start() }
    private val vin = "1FTFW1ET5DFC10312"

    @After
    fun stop() = backend.shutdown()

    /**
     * Launches the forecast screen for the test VIN with a mileage of 75,000 through its own
     * launch intent and returns the activity after setup.
     */
    private fun screen() = Robolectric.buildActivity(IssueForecastActivity::class.java, IssueForecastActivity.getLaunchIntent(app, vin, 75_000)).setup().get()

    /**
     * Tries up to 300 times, sleeping 10 ms and running queued main-looper tasks between tries, so
     * about three seconds of waiting in all. The first non-null result is returned; if none turns
     * up, one last check runs and the test fails through assertNotNull.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(300) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    /**
     * Only an AlertDialog that is still showing counts, so a dismissed dialog that is still the
     * latest one is never returned.
     */
    private fun latestDialog() = until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    @Test
    fun `the forecasts show as blocks that expand, after a disclaimer the user can turn off`() {
        // Two forecasts differ only in name, and the block list is then expected to hold exactly
        // two rows.
        endpoints.forecasts[vin] = listOf("Misfire", "Catalyst").map {
            mapOf("display_name" to it, "mileages" to listOf(60_000, 90_000), "values" to listOf(0.2, 0.6),
                "issue_content" to mapOf("id" to 1, "definition" to it, "meaning" to "wear", "primary_video" to "https://www.youtube.com/watch?v=abc123"))
        }
        val activity = screen()
        // The negative button is the turn-off choice; after it, the persistence service must hold
        // an Instant under DisclaimerTurnedOffInstantKey.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(app.kodein.direct.instance<PersistenceService>().getSingle("DisclaimerTurnedOffInstantKey", Instant::class.java))

        // Waits until the RecyclerView has laid out both blocks; child 0 is the first forecast.
        val blocks = until { activity.findViewById<RecyclerView>(com.jalrirel.android.issueforecast.R.id.blocks_recycler).takeIf { it.childCount == 2 } }
        val misfire = blocks.getChildAt(0)
        val body = misfire.findViewById<View>(com.jalrirel.android.issueforecast.R.id.details_body)
        assertEquals(View.GONE, body.visibility)
        misfire.findViewById<View>(com.jalrirel.android.issueforecast.R.id.header_text).performClick()
        // Blocks start collapsed, and tapping the header must make the first row's details body
        // VISIBLE; the row is looked up again on each try instead of reusing body.
        until { blocks.getChildAt(0).findViewById<View>(com.jalrirel.android.issueforecast.R.id.details_body).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun `without forecasts the user is told and may leave`() {
        val activity = screen()
        // The disclaimer and the no-data dialog may show in either order.
        fun dialog(positive: String) = until { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE).text == positive } }
        // The disclaimer is matched by its OK string resource and accepted. The no-data dialog is
        // then matched by a positive button reading Back, and pressing it must finish the
        // activity.
        dialog(app.getString(com.jalrirel.android.issueforecast.R.string.issue_forecast_disclaimer_ok)).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        dialog("Back").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // isFinishing is turned into null while false, so until keeps polling until the activity
        // has been asked to finish.
        until { activity.isFinishing.takeIf { it } }
    }

    @Test
    fun `the condition tab's forecast link sells premium to an unpaid user and opens a subscribed one the selected vehicle's forecast at its mileage`() {
        val subscriptions = SubscriptionEndpoints(backend)
        // The backend gets one vehicle with the test VIN owned by user 7, the same user whose
        // session is activated next.
        backend.vehicleEndpoints().apply { userId = 7 }.vehicles += mutableMapOf<String, Any?>("id" to 1, "vin" to vin, "year" to 2013,
            "make_name" to "Ford", "model_name" to "F-150", "body_type" to null, "user_id" to 7)
        // The session makes user 7 current, and its device's uniqueId is reused when the
        // subscription is created below.
        val sessions = app.kodein.direct.instance<SessionManager>().apply { activateSession(User(7, "Ann", "ann@example.com", "token", null, null)) }
        // Registering MileageEndpoints lets createMileage reach the backend; the instance itself
        // is not kept.
        MileageEndpoints(backend)
        runBlocking { app.kodein.direct.instance<MileageRepository>().createMileage(CreateMileageRequest(52000, vin, Mileage.Source.USER, null, 7, Instant.now())) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the selected-vehicle loader, resolved in the main activity's Kodein context,
        // returns a vehicle, so the link acts on the vehicle set up above.
        until { runBlocking { app.kodein.on(main).direct.instance<SelectedVehicleLoader>().getSelectedVehicle() } }
        val link = until { main.findViewById<View>(com.jalrirel.two.R.id.condition_link) }
        link.performClick()
        // Each read of nextStartedActivity takes the intent off Robolectric's queue, so the wait
        // after the second click only sees the start that click caused; without a subscription the
        // started screen carries the feature under PREMIUM_SELL_PREMIUM_FEATURE_KEY.
        assertEquals(PremiumFeature.ISSUE_FORECAST, until { shadowOf(main).nextStartedActivity }.getSerializableExtra("PREMIUM_SELL_PREMIUM_FEATURE_KEY"))

        // A code is issued on the backend and redeemed as an external subscription for user 7 on
        // the session's device, after which the same link must open the forecast screen.
        subscriptions.issueActivationCode("CODE-1", "fixd_premium")
        runBlocking { app.kodein.direct.instance<InHouseSubscriptionRepository>().createExternalSubscription(CreateSubscriptionRequest.External(7, sessions.requireSession().device.uniqueId, "CODE-1")) }
        link.performClick()
        val forecast = until { shadowOf(main).nextStartedActivity }
        assertEquals(IssueForecastActivity::class.java.name, forecast.component?.className)
        assertEquals(vin, forecast.getStringExtra(IssueForecastActivity.VIN_KEY))
        // The 52000 expected here is the mileage created above, not the 75,000 that screen()
        // launches with.
        assertEquals(52000, forecast.getIntExtra(IssueForecastActivity.MILEAGE_KEY, 0))
    }
}
