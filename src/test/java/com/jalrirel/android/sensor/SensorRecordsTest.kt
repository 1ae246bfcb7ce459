/*
 * Exercises the sensor and last-seen repositories from the app's Kodein graph against a stub
 * backend. Both are composites with a network source, a memory cache and persistent storage. Each
 * result reports which of the three answered. The tests shut the backend down partway through.
 * They then build a fresh composite with an empty cache, so only storage can answer, which shows
 * that earlier results were written to storage.
 */
package com.jalrirel.android.sensor

import com.jalrirel.android.App
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.sensor.api.SensorRepoResult
import com.jalrirel.android.sensor.api.SensorRepoResult.Source
import com.jalrirel.android.sensor.api.lastseen.CompositeSensorLastSeenRepository
import com.jalrirel.android.sensor.api.lastseen.LastSeenCache
import com.jalrirel.android.sensor.api.lastseen.LastSeenRepository
import com.jalrirel.android.sensor.api.lastseen.LastSeenStorage
import com.jalrirel.android.sensor.api.lastseen.NetworkLastSeenRepository
import com.jalrirel.android.sensor.api.sensormodel.CompositeSensorRepository
import com.jalrirel.android.sensor.api.sensormodel.NetworkSensorRepository
import com.jalrirel.android.sensor.api.sensormodel.SensorCache
import com.jalrirel.android.sensor.api.sensormodel.SensorListChangedMessage
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.api.sensormodel.SensorStorage
import com.jalrirel.android.sensor.models.CreateSensorRequest
import com.jalrirel.android.sensor.models.Sensor
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.SensorEndpoints
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class SensorRecordsTest {
    private val backend = Backend()
    private val endpoints = SensorEndpoints(backend)
    /**
     * Lazy, so the graph is resolved when a test first uses it.
     */
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }
    /**
     * Every request uses the same name, address, user 7 and device id. Only the code varies.
     */
    private fun request(code: String) = CreateSensorRequest("Truck", "66:1E:11:0A:0B:0C", code, Instant.now(), 7, "phone-1")

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `sensors are added, listed, renamed and removed, and the stored list answers when the network is down`() = runBlocking {
        val repository = kodein.instance<SensorRepository>()
        // A backend with no sensors gives NoneFound rather than an empty success.
        assertEquals(SensorRepoResult.Unsuccessful.NoneFound, repository.getSensors(7, "phone-1"))
        // The backend rejects the code "no!". The error carries the ApiException with type
        // BAD_FORMAT.
        val error = repository.addSensor(request("no!")) as SensorRepoResult.Unsuccessful.Error
        assertEquals(ApiException.Type.BAD_FORMAT, (error.exception as ApiException).error.type)

        val added = (repository.addSensor(request("A1B2C3")) as SensorRepoResult.Successful).payload
        // The first sensor the stub stores gets id 1.
        assertEquals(Sensor(1, "Truck", "66:1E:11:0A:0B:0C", "A1B2C3", 7, "phone-1"), added)
        // Right after the add, the listing comes from CACHE, so adding a sensor fills the cache.
        assertEquals(SensorRepoResult.Successful(listOf(added), Source.CACHE), repository.getSensors(7, "phone-1"))
        // The subscription starts after the add, so only the rename can be counted.
        val changes = kodein.instance<MessageBus>().allMessages.ofType(SensorListChangedMessage::class.java).test()
        assertEquals("Work van", repository.renameSensor(1, "Work van").valueIfSuccessful?.name)
        // One rename posts exactly one list-changed message.
        changes.assertValueCount(1)
        assertEquals("Work van", endpoints.sensors.single()["name"])

        // The second sensor gets id 2. Removing id 1 leaves only that one on the backend.
        repository.addSensor(request("D4E5F6"))
        repository.removeSensor(1)
        assertEquals(listOf(2), endpoints.sensors.map { it["id"] })
        // Shutting the backend down makes network calls fail from here on.
        backend.shutdown()
        // A new SensorCache starts empty. If this repository answers, the answer has to come from
        // SensorStorage.
        val restarted = CompositeSensorRepository(NetworkSensorRepository(kodein.instance(), kodein.instance(), kodein.instance()), SensorCache(), SensorStorage(kodein.instance()))
        val offline = restarted.getSensors(7, "phone-1") as SensorRepoResult.Successful
        // Storage holds the list after the removal, which shows it was rewritten when the list
        // changed.
        assertEquals(Source.STORAGE to listOf("D4E5F6"), offline.source to offline.payload.map { it.code })
    }

    @Test
    fun `a sensor's last sighting comes from the backend, then from the phone`() = runBlocking {
        // Seeds the stub backend with one sighting of sensor 2 in a vehicle.
        endpoints.lastSeen += mapOf("sensor_id" to 2, "vehicle_vin" to "1FTFW1ET5DFC10312", "last_seen_at" to "2026-12-01T10:00:00Z")
        val repository = kodein.instance<LastSeenRepository>()
        val seen = repository.getLastSeenForVehicle("1FTFW1ET5DFC10312") as SensorRepoResult.Successful
        // The first lookup, by vehicle, goes to the API.
        assertEquals(Source.API to 2, seen.source to seen.payload.sensorId)
        // A lookup of the same sensor by id then comes from CACHE, so the vehicle query filled the
        // cache under the sensor's id too.
        assertEquals(Source.CACHE, (repository.getLastSeenForSensor(2) as SensorRepoResult.Successful).source)
        backend.shutdown()
        // Sensor 3 was never cached, and the network is down, so the result is an Error rather
        // than NoneFound.
        assertTrue(repository.getLastSeenForSensor(3) is SensorRepoResult.Unsuccessful.Error)
        val restarted = CompositeSensorLastSeenRepository(NetworkLastSeenRepository(kodein.instance(), kodein.instance()), LastSeenCache(), LastSeenStorage(kodein.instance()))
        // With an empty cache, sensor 2 still comes back from storage.
        assertEquals(Source.STORAGE, (restarted.getLastSeenForSensor(2) as SensorRepoResult.Successful).source)
    }
}
