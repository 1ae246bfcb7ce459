/*
 * Drives three premium flows: buying through Google Play, redeeming an activation code, and
 * linking premium. Each runs against a Backend with user and subscription endpoints and a
 * BillingClient.Store that is cleared after every test. Setup registers a user and keeps the id.
 * Flows that wait for an activity result are launched on Dispatchers.Main from the empty Host
 * activity. The test then builds the started activity itself from the recorded intent, drives it,
 * and hands its result back with receiveResult so the suspended call can return. idleUntil moves
 * the main looper forward while the test waits for each step.
 */
package com.jalrirel.android.basepremium

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.jalrirel.android.App
import com.jalrirel.android.activatepremium.viewmodels.ACTIVATION_CODE_KEY
import com.jalrirel.android.activatepremium.viewmodels.ActivatePremiumViewModel
import com.jalrirel.android.activatepremium.viewmodels.ActivatePremiumViewModel.Event
import com.jalrirel.android.activatepremium.viewmodels.ActivatePremiumViewModel.State
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.googleplayproducts.external.GooglePlaySubscriptionsHelper
import com.jalrirel.android.onboarding.premiumlink.PremiumLinkConfirmActivity
import com.jalrirel.android.onboarding.premiumlink.PremiumLinkDialogHelper
import com.jalrirel.android.premiumsell.PremiumSellActivity
import com.jalrirel.android.premiumsell.R
import com.jalrirel.android.premiumsell.PremiumSellLaunchHelper
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.SubscriptionEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userauth.repository.UserAuthRepository.RegisterResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * UserEndpoints is attached when the Backend is constructed; the Backend itself starts later,
     * in start().
     */
    private val backend = Backend().also { UserEndpoints(it) }
    private val subscriptions = SubscriptionEndpoints(backend)
    /**
     * Lazy, so the first lookup happens in start() rather than at construction.
     */
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }
    private var userId = 0
    /**
     * Set by the coroutine in the purchase test. It stays null until launchPremiumSellPage
     * returns.
     */
    private var result: Boolean? = null

    /**
     * An empty BaseActivity used as the Kodein on() context and as the activity that starts others
     * for a result.
     */
    class Host : BaseActivity()

    @Before
    fun start() = runBlocking {
        backend.start()
        /**
         * The cast expects a Registered response. Any other response throws ClassCastException and
         * fails setup.
         */
        userId = (kodein.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) as RegisterResponse.Registered).user.id
    }

    @After
    fun stop() {
        backend.shutdown()
        // Store holds offers and purchases across calls, so it is emptied here to keep tests from
        // seeing each other's state.
        BillingClient.Store.clear()
    }

    /**
     * Up to 1000 rounds of a 10 ms sleep plus a main-looper idle, about 10 s at most. Once done()
     * is true the remaining rounds do nothing. It never fails on its own; the assertion that
     * follows catches a timeout.
     */
    private fun idleUntil(done: () -> Boolean) = repeat(1000) { if (!done()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }

    @Test
    fun `a user is unpaid until a Google Play purchase is bought on the sell page`() {
        val premium = kodein.instance<PremiumSubscribedLoader>()
        assertFalse(runBlocking { premium.isPremiumSubscribed(userId, "device") })
        assertEquals(emptyList<Purchase>(), runBlocking { kodein.instance<GooglePlaySubscriptionsHelper>().getPurchasedSubscriptions().payload })

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val helper = (RuntimeEnvironment.getApplication() as App).kodein.on(host).direct.instance<PremiumSellLaunchHelper>()
        // The helper's Boolean lands in result only after the sell page's result reaches the host.
        val bought = CoroutineScope(Dispatchers.Main).launch { result = helper.launchPremiumSellPage(PremiumEngagement.PremiumFlow.DETAILS_IDENTIFIX, PremiumFeature.HOTLINE, 2, false) }
        // Robolectric records the sell page start on the host rather than showing it; the loop
        // waits for that record.
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val started = shadowOf(host).nextStartedActivityForResult
        // The sell page is built from the exact intent the helper started.
        val page = Robolectric.buildActivity(PremiumSellActivity::class.java, started.intent).setup().get()
        // The page lists one row per PremiumFeature value.
        assertEquals(PremiumFeature.values().size, page.findViewById<LinearLayout>(R.id.feature_list).childCount)

        // Google Play offers nothing yet: the load fails; retry loads the offer.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The offer is queued while the load-error dialog is up, so the retry from its positive
        // button finds it.
        BillingClient.Store.offer(SkuDetails("fixd_premium", BillingClient.SkuType.SUBS, "4.99"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val buy = page.findViewById<android.view.View>(R.id.buy_button)
        // The buy button enables once the offer has loaded.
        idleUntil { buy.isEnabled }
        // Nobody pays in Google Play's purchase flow: nothing is bought.
        buy.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // With no purchase queued in Store, a buy click ends in the unavailable toast and the page
        // stays open.
        assertEquals(page.getString(R.string.premium_purchase_unavailable), ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)

        // A purchase for the same sku id makes the next buy click succeed and finish the page.
        BillingClient.Store.purchase(Purchase("fixd_premium", "purchase-token"))
        buy.performClick()
        idleUntil { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // Returning the page's result to the host resumes the suspended launchPremiumSellPage.
        shadowOf(host).receiveResult(started.intent, shadowOf(page).resultCode, null)
        idleUntil { bought.isCompleted }
        assertEquals(true, result)
        assertTrue(runBlocking { premium.isPremiumSubscribed(userId, "device") })
    }

    @Test
    fun `an activation code gives premium once, and an unknown or used one shows its error`() {
        // Only CODE-1 exists on the backend.
        subscriptions.issueActivationCode("CODE-1", "fixd_premium")
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The view model receives CODE-2 in its Arguments under ACTIVATION_CODE_KEY, as if a link
        // had carried it.
        val model = (RuntimeEnvironment.getApplication() as App).kodein.on(host).direct
            .instance<Arguments, ActivatePremiumViewModel>(arg = Arguments(mapOf(ACTIVATION_CODE_KEY to "CODE-2")))
        // The test observer records every event emitted from here on.
        val events = model.getEventStream().test()
        shadowOf(Looper.getMainLooper()).idle()
        // Before any delay passes, the state holds the preset code as Loading.
        assertEquals(State.Loading("CODE-2"), model.currentState)
        // Moves the main looper's clock 2 s ahead so work scheduled within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil { model.currentState == State.Subscribing }
        // The unknown preset code leads to Subscribing without emitting an error event.
        assertEquals(0, events.valueCount())

        model.registrationCodeEntered("CODE-2")
        // Typing the unknown CODE-2 emits the first event.
        idleUntil { events.valueCount() == 1 }
        model.registrationCodeEntered("CODE-1")
        idleUntil { model.currentState == State.Subscribed }
        // Entering CODE-1 a second time, after it subscribed, emits the second event.
        model.registrationCodeEntered("CODE-1")
        idleUntil { events.valueCount() == 2 }
        events.assertValues(Event.Error.InvalidCode, Event.Error.AlreadyTaken)
        // The one valid redemption made the user premium on the backend.
        assertTrue(runBlocking { kodein.instance<PremiumSubscribedLoader>().isPremiumSubscribed(userId, "device") })
    }

    @Test
    fun `the premium link answers success once the user links premium`() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val helper = (RuntimeEnvironment.getApplication() as App).kodein.on(host).direct.instance<PremiumLinkDialogHelper>()
        var outcome: Result<Unit>? = null
        // runCatching turns any exception from show() into a failed Result, so outcome is set
        // either way.
        CoroutineScope(Dispatchers.Main).launch { outcome = runCatching { helper.show() } }
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val started = shadowOf(host).nextStartedActivityForResult
        val confirm = Robolectric.buildActivity(PremiumLinkConfirmActivity::class.java, started.intent).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { confirm.isFinishing }
        // Handing the confirm activity's result to the host lets show() return.
        shadowOf(host).receiveResult(started.intent, shadowOf(confirm).resultCode, null)
        idleUntil { outcome != null }
        assertTrue(outcome!!.isSuccess)
    }
}
