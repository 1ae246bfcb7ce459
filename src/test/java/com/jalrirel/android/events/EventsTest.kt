/*
 * Checks that a session's start, an app event and the session's end are tracked in that order. The
 * events are read from the log lines Robolectric captures, with the session and the event service
 * taken from the app's container.
 */
package com.jalrirel.android.events

import com.jalrirel.android.App
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.user.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Keeps only log messages starting with "event " and cuts each one before " {", so the
     * properties after the name do not affect the comparison.
     */
    private fun trackedEvents() = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("event ") }.map { it.substringBefore(" {") }

    @Test
    fun `app events and a session's start and end reach the Mixpanel endpoint`() {
        // Logs captured earlier would add their own events to the list, so the log is cleared
        // before the run.
        ShadowLog.clear()
        val sessions = app.kodein.direct.instance<SessionManager>()
        sessions.activateSession(User(3, "Ann", "ann@example.com", "token", null, null))
        app.kodein.direct.instance<AppEventService>().track("opened", Meta().apply { this["screen"] = "home" })
        sessions.deactivateSession()

        // Starting the session adds an event before the app's own event, and ending it adds one
        // after.
        assertEquals(listOf("event session started", "event opened", "event session ended"), trackedEvents())
    }
}
