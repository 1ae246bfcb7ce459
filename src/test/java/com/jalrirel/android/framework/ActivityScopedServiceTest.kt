/*
 * Checks that an ActivityScopedService hands a triggered value to a coroutine awaiting it, that
 * awaitActivity returns the new activity after a recreate, and that an await still pending is
 * cancelled once its activity finishes and is destroyed.
 */
package com.jalrirel.android.framework

import android.app.Activity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.Trigger
import com.jalrirel.android.framework.viewmodel.Triggerable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityScopedServiceTest {
    class Waiter(activity: Activity) : ActivityScopedService(activity) {
        val answered: Triggerable<String> by Trigger()
    }

    @Test
    fun `a service moves to its recreated activity, and waits on it end when the activity finishes`() {
        val controller = Robolectric.buildActivity(BaseActivityTest.PlainActivity::class.java).setup()
        val waiter = Waiter(controller.get())
        // Unconfined runs each async body at once on this thread up to its first suspension, so
        // the await is already pending before trigger or finish runs.
        val caller = CoroutineScope(Dispatchers.Unconfined)
        val answer = caller.async { waiter.answered.await() }
        waiter.trigger(waiter.answered, "yes")
        assertEquals("yes", runBlocking { answer.await() })

        controller.recreate()
        assertSame(controller.get(), runBlocking { waiter.awaitActivity() })

        val unanswered = caller.async { waiter.answered.await() }
        // finish() comes before destroy so that this destroy is a finishing one, unlike the one
        // recreate() went through; only here is the pending await expected to be cancelled.
        controller.get().finish()
        controller.pause().stop().destroy()
        assertTrue(unanswered.isCancelled)
    }
}
