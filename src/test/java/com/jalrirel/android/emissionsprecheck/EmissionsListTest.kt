package com.jalrirel.android.emissionsprecheck

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.emissionsprecheck.internal.action.DefaultTestListActionConverter
import com.jalrirel.android.emissionsprecheck.internal.action.TestListAction
import com.jalrirel.android.emissionsprecheck.internal.controllers.EmissionsListItemView
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.PullEventEndpoints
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
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class EmissionsListTest {
    private val backend = Backend().also { PullEventEndpoints(it) }
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `a pull's emissions results list as rows that explain their test`() = runBlocking {
        val sent = listOf(EmissionsResult(EmissionsTestInternal.MISFIRE, EmissionsTestOutcome.Failed),
            EmissionsResult(EmissionsTestInternal.EVAP_SYSTEM, EmissionsTestOutcome.NotSupported))
        val pull = kodein.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), false, "1FTFW1ET5DFC10312",
            1, "device", 7, Protocol.CAN_11_500, false, false, 12.4, emptyList(), emptyList(), emptyList(), emptyList(), null, null, sent)).requireValue()
        val actions = pull.emissionsTestResults!!.map(DefaultTestListActionConverter()::convert)
        assertEquals(listOf(TestListAction.Misfire(EmissionsTestOutcome.Failed), TestListAction.EvapSystem(EmissionsTestOutcome.NotSupported)), actions)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val rows = actions.map { action -> EmissionsListItemView(activity).also { it.bindAction(action) } }
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.failure_icon).visibility)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.failure_icon).visibility)
        assertEquals(0.3f, rows[1].findViewById<View>(R.id.base_layout).alpha)
        assertEquals("Misfire", rows[0].findViewById<TextView>(R.id.result_title_text).text)

        rows[1].findViewById<View>(R.id.base_layout).performClick()
        assertEquals(activity.getString(R.string.emissions_evap_system_message),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
