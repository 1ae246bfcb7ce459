/*
 * Drives the add-sensor flow end to end in Robolectric against a stub backend. A host activity
 * asks MainPullAddSensor to add a sensor, and that starts AddSensorActivity for a result. The test
 * then presses Next with no code, feeds a QR frame to the camera, and continues. It picks the
 * bonded Bluetooth device, names it and submits. Finally it hands the activity result back to the
 * host and checks that the waiting call returns the id the backend stored. Steps that wait on
 * background work poll with idleUntil.
 */
package com.jalrirel.android.sensor

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.hardware.Camera
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.jalrirel.android.App
import com.jalrirel.android.barcodescanner.controllers.CameraManager
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.main2.mainpull.MainPullAddSensor
import com.jalrirel.android.sensor.ui.addsensor.AddSensorActivity
import com.jalrirel.android.sensor.ui.addsensor.AddSensorResult
import com.jalrirel.android.sensor.ui.addsensor.internal.SensorQrCodeFragment
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.SensorEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.two.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AddSensorTest {
    /**
     * A plain BaseActivity gives MainPullAddSensor an activity to be resolved on and to launch
     * from.
     */
    class Host : BaseActivity()

    private val backend = Backend()
    private val sensors = SensorEndpoints(backend)
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        backend.start()
        UserEndpoints(backend)
        // Bluetooth is on and has one bonded device. That device is the one the select step later
        // lists.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).apply {
            setState(BluetoothAdapter.STATE_ON)
            setBondedDevices(setOf(ShadowBluetoothDevice.newInstance("66:1E:11:0A:0B:0C")))
        }
        // Location and camera are granted up front, so the flow gets through its QR and Bluetooth
        // steps without stopping to ask for permissions.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, CAMERA)
        // Registers a user through the app's repository against the stub backend, so a session
        // exists before the flow starts.
        runBlocking { app.kodein.direct.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) }
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Polls up to 500 times. Each round advances the main looper by 10 ms and sleeps 5 ms of real
     * time, which lets background threads move on. If the condition never holds it returns without
     * failing, so the next findViewById gives null and the test fails there.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun `a sensor is added from its QR code, picked in range and named, and the caller gets it`() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val addSensor = app.kodein.on(host).direct.instance<MainPullAddSensor>()
        // UNDISPATCHED runs attemptAddSensor on the caller's thread until its first suspension.
        // After that it resumes on Dispatchers.Main. The started activity is recorded on the host
        // before the next line reads it.
        val result = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { addSensor.attemptAddSensor() }
        shadowOf(Looper.getMainLooper()).idle()
        val launch = shadowOf(host).nextStartedActivityForResult
        // The add-sensor screen is built from the exact intent the host launched, so it gets the
        // same extras.
        val screen = Robolectric.buildActivity(AddSensorActivity::class.java, launch.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Pressing Next with no code entered must show the invalid-sensor-id toast.
        screen.findViewById<TextView>(R.id.Sensors_EnterCode_NextButton).performClick()
        assertEquals(screen.getString(R.string.error_invalid_sensor_id), ShadowToast.getTextOfLatestToast())

        // The QR reader sits three fragment managers deep: the activity's only fragment, its only
        // child, and that child's only child.
        val reader = screen.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
            .childFragmentManager.fragments.single() as SensorQrCodeFragment
        // Reflection reads CameraManager's private camera field to reach the Camera whose shadow
        // can push a preview frame.
        val camera = CameraManager::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(reader.cameraManager) as Camera
        // The frame bytes are what the reader is expected to decode into the code A1B2C3, which
        // the backend check at the end confirms.
        shadowOf(camera).invokePreviewCallback("QR:A1B2C3".toByteArray())
        idleUntil { screen.findViewById<TextView>(R.id.Sensor_InstallInVehicle_Container_ContinueButton) != null }
        screen.findViewById<TextView>(R.id.Sensor_InstallInVehicle_Container_ContinueButton).performClick()

        // The select screen lists the bonded device. Tapping its name picks it.
        idleUntil { screen.findViewById<TextView>(R.id.Sensor_SelectNewSensor_SensorItem_Name) != null }
        screen.findViewById<TextView>(R.id.Sensor_SelectNewSensor_SensorItem_Name).performClick()
        idleUntil { screen.findViewById<EditText>(R.id.sensor_name_edit_text) != null }
        screen.findViewById<EditText>(R.id.sensor_name_edit_text).setText("Truck")
        screen.findViewById<TextView>(R.id.submit_button).performClick()
        idleUntil { screen.isFinishing }

        // The stub backend must hold exactly one sensor, with the scanned code and the typed name.
        assertEquals(listOf("A1B2C3" to "Truck"), sensors.sensors.map { it["code"] to it["name"] })
        // The activity result is forwarded to the host by hand, because the controller does not
        // deliver it. This is what resumes the suspended attemptAddSensor.
        shadowOf(host).receiveResult(launch.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idleUntil { result.isCompleted }
        // The result carries the id the stub backend assigned.
        assertEquals(AddSensorResult.SensorAdded(sensors.sensors.single()["id"] as Int), runBlocking { result.await() })
    }
}
