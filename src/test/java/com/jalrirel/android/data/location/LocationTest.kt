/*
 * Resolves the location service from the app's container and checks it against the stub backend's
 * geo-ip answer. When coordinates are set, getLocation returns them as a Coordinate, and once the
 * answer is cleared it returns null.
 */
package com.jalrirel.android.data.location

import com.jalrirel.android.App
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.stubs.Backend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val backend = Backend().start()
    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `without location permission the location comes from geo-ip, or is unknown`() = runBlocking {
        val locations = app.kodein.direct.instance<LocationService>()
        backend.geoIpLocation = mapOf("lat" to 41.88, "lng" to -87.63)
        assertEquals(Coordinate(41.88, -87.63), locations.getLocation())

        backend.geoIpLocation = null
        assertNull(locations.getLocation())
        // One degree of latitude north of the equator should measure about 110,574 m, within 10 m
        // either way; this check still passes after the location has become unknown.
        assertEquals(110_574.0, locations.getDistanceMeters(Coordinate(0.0, 0.0), Coordinate(1.0, 0.0)), 10.0)
    }
}
