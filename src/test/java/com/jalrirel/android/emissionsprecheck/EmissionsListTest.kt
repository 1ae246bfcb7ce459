/*
 * Covers emissions results, from a created pull to the rows that show them, and the condition
 * tab's path to the emissions pre-check. The first test converts a pull's results into
 * TestListAction values and binds each one to an EmissionsListItemView. The second posts a
 * PullCompleted for a user's vehicle on MainActivity and follows the see-emissions button through
 * PremiumSellActivity, first with no offer, then with an offer and a purchase set on
 * BillingClient.Store. The store is cleared after every test.
 */
package com.jalrirel.android.emissionsprecheck

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.emissionsprecheck.internal.action.DefaultTestListActionConverter
import com.jalrirel.android.emissionsprecheck.internal.action.TestListAction
import com.jalrirel.android.emissionsprecheck.internal.controllers.EmissionsListItemView
import com.jalrirel.android.main2.MainActivity
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.premiumsell.PremiumSellActivity
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.PullEventEndpoints
import com.jalrirel.android.stubs.SubscriptionEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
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

@RunWith(RobolectricTestRunner::class)
class EmissionsListTest {
    /**
     * Only the pull event endpoints are attached for every test; the second test attaches the
     * subscription endpoints itself.
     */
    private val backend = Backend().also { PullEventEndpoints(it) }
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() {
        backend.shutdown()
        // BillingClient.Store is reached statically, so offers and purchases one test puts in it
        // stay there unless they are emptied here.
        BillingClient.Store.clear()
    }

    /**
     * Tries up to 500 times with a 10 ms sleep and a main looper idle between tries, at least
     * about 5 s, before the final assertNotNull fails.
     */
    private fun <T> until(found: () -> T?): T {
        repeat(500) { found()?.let { return it }; Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return assertNotNull(found()).let { found()!! }
    }

    @Test
    fun `a pull's emissions results list as rows that explain their test`() = runBlocking {
        val sent = listOf(EmissionsResult(EmissionsTestInternal.MISFIRE, EmissionsTestOutcome.Failed),
            EmissionsResult(EmissionsTestInternal.EVAP_SYSTEM, EmissionsTestOutcome.NotSupported))
        val pull = kodein.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), false, "1FTFW1ET5DFC10312",
            1, "device", 7, Protocol.CAN_11_500, false, false, 12.4, emptyList(), emptyList(), emptyList(), emptyList(), null, null, sent)).requireValue()
        // Each result maps to the TestListAction of its test, keeping its outcome and the order of
        // the list.
        val actions = pull.emissionsTestResults!!.map(DefaultTestListActionConverter()::convert)
        assertEquals(listOf(TestListAction.Misfire(EmissionsTestOutcome.Failed), TestListAction.EvapSystem(EmissionsTestOutcome.NotSupported)), actions)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val rows = actions.map { action -> EmissionsListItemView(activity).also { it.bindAction(action) } }
        // A Failed outcome shows the failure icon, while a NotSupported row hides it and is drawn
        // at 0.3 alpha.
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.failure_icon).visibility)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.failure_icon).visibility)
        assertEquals(0.3f, rows[1].findViewById<View>(R.id.base_layout).alpha)
        assertEquals("Misfire", rows[0].findViewById<TextView>(R.id.result_title_text).text)

        // Clicking a row opens a dialog whose message explains that row's test.
        rows[1].findViewById<View>(R.id.base_layout).performClick()
        assertEquals(activity.getString(R.string.emissions_evap_system_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun `the condition tab's emissions button sells premium to an unpaid user, and once bought lists the latest pull's results`() {
        // These endpoints are attached after the backend has started, unlike the ones set up in
        // the class field.
        SubscriptionEndpoints(backend)
        val vin = "1FTFW1ET5DFC10312"
        // The vehicle and the session both use user 7, and the pull below uses the same VIN.
        backend.vehicleEndpoints().apply { userId = 7 }.vehicles += mutableMapOf<String, Any?>("id" to 1, "vin" to vin, "year" to 2013,
            "make_name" to "Ford", "model_name" to "F-150", "body_type" to null, "user_id" to 7)
        kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        val pull = runBlocking { kodein.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), false, vin, 7, "device", 1,
            Protocol.CAN_11_500, false, false, 12.4, emptyList(), emptyList(), emptyList(), emptyList(), null, null,
            listOf(EmissionsResult(EmissionsTestInternal.MISFIRE, EmissionsTestOutcome.Failed)))).requireValue() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Announces the pull on the message bus, then waits until the selected-vehicle loader
        // bound to the main activity returns a vehicle.
        kodein.instance<MessageBus>().post(PullCompleted(pull))
        until { runBlocking { (RuntimeEnvironment.getApplication() as App).kodein.on(main).direct.instance<SelectedVehicleLoader>().getSelectedVehicle() } }
        val see = until { main.findViewById<View>(R.id.see_emissions_button) }
        // Waits for the next started activity and checks that it is the sell page for the
        // emissions pre-check feature.
        fun sellPage() = until { shadowOf(main).nextStartedActivity }.also {
            assertEquals(PremiumFeature.EMISSIONS_PRECHECK, it.getSerializableExtra("PREMIUM_SELL_PREMIUM_FEATURE_KEY"))
        }

        // Unpaid: the sell page, which Google Play gives no offer; going back opens nothing.
        see.performClick()
        var intent = sellPage()
        var page = Robolectric.buildActivity(PremiumSellActivity::class.java, intent).setup().get()
        (until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(main).receiveResult(intent, shadowOf(page).resultCode, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Backing out of an unbought sale must open no further screen.
        assertNull(shadowOf(main).nextStartedActivity)

        // Bought on the sell page: the pre-check opens, and then opens directly.
        BillingClient.Store.offer(SkuDetails("fixd_premium", BillingClient.SkuType.SUBS, "4.99"))
        BillingClient.Store.purchase(Purchase("fixd_premium", "purchase-token"))
        see.performClick()
        intent = sellPage()
        page = Robolectric.buildActivity(PremiumSellActivity::class.java, intent).setup().get()
        until { page.findViewById<View>(R.id.buy_button).takeIf { it.isEnabled } }.performClick()
        until { page.isFinishing.takeIf { it } }
        shadowOf(main).receiveResult(intent, shadowOf(page).resultCode, null)
        // After the purchase, the result handed back opens EmissionsPrecheckActivity.
        assertEquals(EmissionsPrecheckActivity::class.java.name, until { shadowOf(main).nextStartedActivity }.component?.className)
        // A second press goes straight to the pre-check, with no sell page in between.
        see.performClick()
        val precheck = Robolectric.buildActivity(EmissionsPrecheckActivity::class.java, until { shadowOf(main).nextStartedActivity }).setup().get()
        // The pre-check lists the pull's single Failed misfire result as its first row, with the
        // failure icon shown.
        val row = precheck.findViewById<LinearLayout>(R.id.emissions_list).getChildAt(0)
        assertEquals("Misfire", row.findViewById<TextView>(R.id.result_title_text).text)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.failure_icon).visibility)
    }
}
