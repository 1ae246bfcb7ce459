/*
 * Checks SessionManager's lifecycle through the app's Kodein graph, and checks that SessionScope
 * drops the instances it holds. The first test activates a session and calls App.onCreate again to
 * stand in for a restart. It expects the new manager to restore the same user and device id, and
 * after deactivation to have no session and no stored user. The second test uses a local Kodein to
 * show that clearing the scope makes a session-scoped singleton be created again.
 */
package com.jalrirel.android.session

import com.jalrirel.android.App
import com.jalrirel.android.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun `a session starts, is resumed after a restart, and ends`() {
        val manager = app.kodein.direct.instance<SessionManager>()
        manager.activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        // The device is read now so its unique id can be compared after the restart.
        val device = manager.requireSession().device

        // Calling onCreate again rebuilds the app's graph. The session the new manager returns
        // must come from what the first one persisted.
        app.onCreate()
        val resumed = app.kodein.direct.instance<SessionManager>()
        assertEquals(7, resumed.requireSession().userId)
        assertEquals(device.uniqueId, resumed.requireSession().device.uniqueId)

        resumed.deactivateSession()
        assertNull(resumed.getSession())
        // Deactivation also clears the authenticated user store, not only the manager's own
        // session.
        assertNull(app.kodein.direct.instance<com.jalrirel.android.user.AuthenticatedUserStore>().currentValue.optionalValue)
    }

    @Test
    fun `session scoped instances are dropped when the session changes`() {
        // The binding is a singleton only within SessionScope. Clearing the scope forces a new Any
        // on the next lookup.
        val kodein = Kodein { bind<Any>() with scoped(SessionScope).singleton { Any() } }
        val first = kodein.direct.instance<Any>()
        SessionScope.clear()
        assertNotSame(first, kodein.direct.instance<Any>())
    }
}
