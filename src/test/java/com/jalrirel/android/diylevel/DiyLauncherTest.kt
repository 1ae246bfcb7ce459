/*
 * Checks DiyLauncher end to end. launchDiyUpdate starts the DIY picker for result from a host
 * activity, the test plays the picker and hands its result back, and the launcher's answer is read
 * from a coroutine. Each test first registers an account against stub user and DIY endpoints.
 */
package com.jalrirel.android.diylevel

import android.app.Activity
import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.diylevel.controllers.DiySelectActivity
import com.jalrirel.android.diylevel.launcher.DiyLauncher
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.DiyEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/**
 * A bare BaseActivity subclass that hosts the launcher; the launcher is resolved with
 * kodein.on(host), and the picker intent is started from this activity.
 */
class DiyHostActivity : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class DiyLauncherTest {
    private val backend = Backend()
    private val users = UserEndpoints(backend)
    private val app = RuntimeEnvironment.getApplication() as App
    private val host by lazy { Robolectric.buildActivity(DiyHostActivity::class.java).setup().get() }

    @Before
    fun start() {
        backend.start()
        // The DIY stub is given the user stub, whose accounts the final assertion reads.
        DiyEndpoints(backend, users)
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /** Launches the update, answers the picker with [pick] (or backs out), and gives the launcher's answer. */
    private fun update(pick: DiyLevel?): DiyLevel? {
        val launcher = app.kodein.on(host).direct.instance<DiyLauncher>()
        // UNDISPATCHED starts launchDiyUpdate right away on the calling thread, up to its first
        // suspension; idling the main looper afterwards lets it reach the picker.
        val result = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { launcher.launchDiyUpdate(1, DiyLevel.NO_DIY) }
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DiySelectActivity::class.java, started.intent).setup().get()
        val group = picker.findViewById<RadioGroup>(R.id.diy_picker)
        // The picker opens with the current level already checked, which is NO_DIY as passed
        // above.
        assertEquals(DiyLevel.NO_DIY, group.findViewById<RadioButton>(group.checkedRadioButtonId).tag)
        if (pick != null) {
            (0 until group.childCount).map { group.getChildAt(it) }.first { it.tag == pick }.performClick()
            picker.findViewById<android.view.View>(R.id.submit_button).performClick()
        }
        // Feeds the picker's result code and intent back to the host, which resumes the launcher.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Advances the main looper 10 ms at a time until the launcher finishes; the loop has no
        // limit on the number of steps.
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        return runBlocking { result.await() }
    }

    @Test
    fun `the level picked is saved on the account`() {
        // Backing out gives null, and a later pick is still saved.
        assertNull(update(null))
        assertEquals(DiyLevel.FULL_DIY, update(DiyLevel.FULL_DIY))
        assertEquals("full_diy", users.accounts.single().user["diy_level"])
    }
}
