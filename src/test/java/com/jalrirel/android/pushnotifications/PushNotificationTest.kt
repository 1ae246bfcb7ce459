/*
 * Runs the Firebase messaging service under Robolectric against a local Backend that serves
 * vehicles, notification devices and pull events for user 7. Each test activates a session for
 * that user and creates their vehicle. It then feeds data messages straight to onMessageReceived
 * and reads the notifications held by the shadow NotificationManager. The tests cover four cases:
 * a problem detected push, opening a service reminder and selecting its vehicle, pushes that must
 * show nothing, and a new token being stored and sent to the backend.
 */
package com.jalrirel.android.pushnotifications

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.jalrirel.android.App
import com.jalrirel.android.main2.pushnotification.handlers.VehicleNotificationHandler
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.session.NotificationTokenStore
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.NotificationEndpoints
import com.jalrirel.android.stubs.PullEventEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The vehicle routes answer as user 7, the same id as the session started in vehicle().
     */
    private val backend = Backend().start().apply { vehicleEndpoints().userId = 7 }
    private val devices = NotificationEndpoints(backend)
    private val kodein by lazy { app.kodein.direct }
    /**
     * This is lazy so the service is created only when a test first pushes to it, after vehicle()
     * has run.
     */
    private val service by lazy { Robolectric.setupService(AppFirebaseMessagingService::class.java) }
    /**
     * This is a getter, so each read lists the notifications shown so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    init {
        // The endpoints are built only for their effect of adding the pull event routes to
        // backend.
        PullEventEndpoints(backend)
    }

    @After
    fun stop() = backend.shutdown()

    private fun vehicle(): Vehicle {
        // The session for user 7 is activated before the vehicle is created through the
        // repository.
        kodein.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        // The model year 2003 given here reappears in the problem notification's text. The !!
        // fails the test if the backend did not create the vehicle.
        return runBlocking { kodein.instance<VehicleRepository>().createVehicle(VinDetails.Legacy("1HGCM82633A004352", 3, 40, 2003, null), true) }.payloadIfSuccessful!!
    }

    /**
     * Each message carries only a data map and is delivered to the service directly, with no
     * network involved.
     */
    private fun push(vararg data: Pair<String, String>) = service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(*data)).build())

    @Test
    fun `a problem detected push shows its pull event's issue count in its channel`() {
        val vin = vehicle().vin
        val pull = runBlocking {
            kodein.instance<PullEventRepository>().createPullEvent(CreatePullEventRequest(Instant.now(), false, vin, 1, "device", 7,
                Protocol.CAN_11_500, false, false, 12.4, listOf("P0133", "P0420").map(CreatePullEventRequest::DtcCode), emptyList(), emptyList(), emptyList(), null, null, null))
        }.requireValue()
        // Every value is a string, and the pull id points at the pull just created with two codes.
        push("type" to "problem_detected", "id" to "41", "pull_event_id" to pull.id.toString(), "vehicle_vin" to vin)

        val shown = notifications.single()
        assertEquals("ProblemDetected", shown.channelId)
        assertEquals("New problem detected", shown.extras.getString(Notification.EXTRA_TITLE))
        // The count comes from the pull event the push refers to: its two codes give "2 issues".
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith("2 issues were found on your 2003"))
        assertEquals(Notification.CATEGORY_ALARM, shown.category)
    }

    @Test
    fun `opening a service reminder opens the app with it, and its vehicle is selected`() {
        val vehicle = vehicle()
        push("type" to "service_reminder", "id" to "42", "vehicle_vin" to vehicle.vin, "service_mileage" to "30000")
        // Sending the content intent starts the activity asynchronously. The loop below polls up
        // to 200 times, 10 ms apart, idling the main looper each round.
        notifications.single().contentIntent.send()
        var opened = shadowOf(app).nextStartedActivity
        repeat(200) { if (opened == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); opened = shadowOf(app).nextStartedActivity } }
        // The push id from the message reaches the opened activity as an extra, and 0 is the
        // default when it is absent.
        assertEquals(42, opened.getIntExtra(AppPushNotificationOpener.EXTRA_PUSH_NOTIFICATION_ID, 0))

        var selected: Vehicle? = null
        // The loader keeps the selection in the local selected, so the handler's effect can be
        // read back.
        val loader = object : SelectedVehicleLoader {
            override suspend fun getSelectedVehicle() = selected
            override fun setSelectedVehicle(vehicle: Vehicle) { selected = vehicle }
            override val vehicleStream = io.reactivex.Observable.never<com.jalrirel.android.data.Optional<Vehicle>>()
        }
        // The handler gets user 7 and the vehicle repository from the container, and is expected
        // to select the vehicle whose VIN the reminder carries.
        runBlocking { VehicleNotificationHandler(7, kodein.instance(), loader).handlePush(ServiceReminderPushNotification(42, null, vehicle.vin, 30000)) }
        assertEquals(vehicle, selected)
    }

    @Test
    fun `a push of an unknown type, a malformed one, one for another user's vehicle or for a pull that is gone shows nothing`() {
        vehicle()
        // This is an unknown type. The next three are a non-numeric id, a VIN that is not the
        // user's, and a pull id the backend does not have.
        push("type" to "promo", "id" to "43")
        push("type" to "service_reminder", "id" to "x", "vehicle_vin" to "1HGCM82633A004352", "service_mileage" to "30000")
        push("type" to "service_reminder", "id" to "44", "vehicle_vin" to "1FAFP404X1F100001", "service_mileage" to "30000")
        push("type" to "problem_detected", "id" to "45", "pull_event_id" to "999", "vehicle_vin" to "1HGCM82633A004352")
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun `a new messaging token is kept and handed to the backend with the device`() {
        vehicle()
        service.onNewToken("token-1")
        assertEquals("token-1", kodein.instance<NotificationTokenStore>().currentValue.optionalValue)
        // The token is stored at once, but reaching the backend happens asynchronously, so this
        // waits up to about 2 seconds for user 7's device entry.
        repeat(200) { if (devices.devices[7] == null) Thread.sleep(10) }
        // Devices are keyed by user id, and this user has exactly one, carrying the token as its
        // notification_id.
        assertEquals("token-1", devices.devices.getValue(7).values.single()["notification_id"])
    }
}
