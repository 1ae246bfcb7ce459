/*
 * Checks the condition screen's top view against two sources of state. The first is a pull created
 * through the repository on a stub backend and announced with PullCompleted, after which
 * RecentPull reports it for its vehicle. The second is a live pull error built by hand. Each state
 * is applied through every binding provider registered under the tag, then texts, colours and
 * report visibility are read back. A vehicle with no pull gives NoData.
 */
package com.jalrirel.android.main.condition

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.PullError
import com.jalrirel.android.main.condition.diagnostic.PullStateViewModel
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.BindingProvider
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.pullevent.RecentPull
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest.DtcCode
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.scanning.scanprocess.PullState
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.PullEventEndpoints
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class ConditionTopViewTest {
    /**
     * The pull event endpoints are registered on the stub before it starts; stop shuts it down
     * after each test.
     */
    private val backend = Backend().also { PullEventEndpoints(it) }.start()
    /**
     * Lazy, so the application's container is only read once a test uses it.
     */
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }
    private val vin = "1FTFW1ET5DFC10312"

    @After
    fun stop() = backend.shutdown()

    /**
     * Each provider turns the state into a binding and binds it to the view. The view ends with
     * the combined effect of all of them, and is returned for chaining.
     */
    private fun ConditionTopView.bind(state: PullStateViewModel.State) = also { view ->
        kodein.instance<Set<BindingProvider>>(tag = "ConditionTopViewBindingProviders").forEach { it.fromState(state).bind(view) }
    }

    @Test
    fun `the top view shows the vehicle's latest pull, and a live pull's error without it`() {
        val recentPull = kodein.instance<RecentPull>()
        val pull = runBlocking {
            kodein.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), true, vin, 7, "device", 1,
                Protocol.CAN_11_500, false, false, 12.4, listOf(DtcCode("P0301")), emptyList(), emptyList(), emptyList(), null, null, null)).requireValue()
        }
        // The pull reaches RecentPull through this message before the view reads the vehicle's
        // state.
        kodein.instance<MessageBus>().post(PullCompleted(pull))
        val view = ConditionTopView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val context = view.context

        // The pull's one stored code gives "1 issues found" in red, while the status line is
        // yellow and the report link shows.
        view.bind(recentPull.getState(vin))
        assertEquals("Issues need attention", view.statusText.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.yellow), view.statusText.currentTextColor)
        assertEquals("1 issues found", view.issuesText.text.toString())
        assertEquals(ContextCompat.getColor(context, R.color.red), view.issuesText.currentTextColor)
        assertEquals(View.VISIBLE, view.reportLayout.visibility)

        // A live error replaces the pull's view: the low voltage message shows and the report link
        // is hidden.
        view.bind(PullStateViewModel.State.LivePullState(PullState.Error.LiveError(PullError.LowVoltage(11.2))))
        assertEquals("Battery voltage too low to scan", view.statusText.text.toString())
        assertEquals(View.GONE, view.reportLayout.visibility)
        // A vehicle that never had a pull reports NoData.
        assertEquals(PullStateViewModel.State.NoData, recentPull.getState("JT2AE92E9J3012345"))
    }
}
