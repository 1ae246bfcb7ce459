/*
 * Checks the throttling of BluetoothWarningLaunchHelper. The test writes the helper's stored
 * last-shown time and opt-out flag directly through PersistenceService, then counts the
 * notifications attemptLaunch posts.
 */
package com.jalrirel.android.bluetoothdisabled

import android.app.NotificationManager
import com.jalrirel.android.App
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Duration
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class BluetoothWarningTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun `the Bluetooth-off warning shows at most once in 72 hours, and never after opting out`() {
        val helper = app.kodein.direct.instance<BluetoothWarningLaunchHelper>()
        val persistence = app.kodein.direct.instance<PersistenceService>()
        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // Stores a last-shown time lastShownHoursAgo hours back and clears existing notifications,
        // so the count returned covers only this attempt. For example, 71 returns 0 and 73 returns
        // 1, on either side of the 72-hour limit.
        fun shownAfter(lastShownHoursAgo: Long): Int {
            persistence.setSingle("bluetooth_warning_last_shown", Instant.now().minus(Duration.ofHours(lastShownHoursAgo)), Instant::class.java)
            manager.cancelAll()
            helper.attemptLaunch()
            return notifications.allNotifications.size
        }

        // With no last-shown time stored, the first attempt posts exactly one notification.
        helper.attemptLaunch()
        assertEquals("Bluetooth is off", shadowOf(notifications.allNotifications.single()).contentTitle)
        assertEquals(listOf(0, 1), listOf(shownAfter(71), shownAfter(73)))
        // Boolean::class.java is Kotlin's primitive boolean, so javaObjectType supplies
        // java.lang.Boolean for the stored flag.
        persistence.setSingle("bluetooth_warning_dont_show_again", true, Boolean::class.javaObjectType)
        // Even 73 hours later, the opt-out keeps the notification from showing.
        assertEquals(0, shownAfter(73))
    }
}
