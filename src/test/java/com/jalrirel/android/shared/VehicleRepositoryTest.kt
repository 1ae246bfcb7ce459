/*
 * Exercises the VehicleRepository taken from the app's Kodein container against a stub backend
 * that starts when the test object is built and shuts down after each test. Every test activates a
 * session for user 7 before fetching the repository, and that id matches the one given to the
 * vehicle endpoints. One test takes a vehicle through VIN decoding, creation, listing, update and
 * deletion. Another checks that vehicles stored earlier are served from storage once the backend
 * is gone, and a third checks that malformed VINs come back as unsuccessful responses.
 */
package com.jalrirel.android.shared

import com.jalrirel.android.App
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.api.VehicleRepoResponse
import com.jalrirel.android.shared.api.VehicleRepoResponse.Successful.Source
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.stubs.Backend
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VehicleRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start()
    /**
     * The endpoints answer as user 7 and know model id 40 by name, which lets the created vehicle
     * report a model name below.
     */
    private val endpoints = backend.vehicleEndpoints().apply { userId = 7; models[40] = "Accord" }
    private val vin = "1HGCM82633A004352"

    private fun repository(): VehicleRepository {
        // A session must be active before the repository is requested, and its user id must match
        // the endpoints' userId and the id passed to getVehiclesForUser.
        app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        return app.kodein.direct.instance()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `a vehicle is created from its VIN details, listed, updated and deleted beside the user's other one`() = runBlocking {
        val repository = repository()
        // Seeds a second vehicle directly into the stub's list, so the first listing returns
        // exactly this one and later listings must keep it in front.
        endpoints.vehicles += mutableMapOf<String, Any?>("id" to 9, "vin" to "1FAFP404X1F100001", "year" to 2001, "make_name" to "Ford", "user_id" to 7)
        val other = repository.getVehiclesForUser(7).payloadIfSuccessful!!.single()
        // Decoding yields a legacy record with make id 3, year 2003 and no model id, which is why
        // required info is reported missing.
        val decoded = repository.getVinDetails(vin).payloadIfSuccessful as VinDetails.Legacy
        assertEquals(VinDetails.Legacy(vin, 3, null, 2003, null), decoded)
        assertTrue(decoded.isAnyRequiredInfoMissing())

        // Supplying model id 40 completes the details, and the assertion expects the year, make
        // name and model name to be filled in on the created vehicle.
        val created = repository.createVehicle(decoded.copy(modelId = 40), true).payloadIfSuccessful!!
        assertEquals(listOf(2003, "Honda", "Accord"), listOf(created.year, created.makeName, created.modelName))
        // After creation the list is answered from the cache, with the seeded vehicle first and
        // the new one appended.
        assertEquals(VehicleRepoResponse.Successful(listOf(other, created), Source.CACHE), repository.getVehiclesForUser(7))

        val styled = VinDetails.Legacy(vin, 3, 40, 2004, 9)
        // New details for the created vehicle replace it in place in the list, and decoding the
        // same VIN afterwards returns these details.
        val updated = repository.setVinDetails(created.vehicleId, styled).payloadIfSuccessful!!
        assertEquals(listOf(other, updated), repository.getVehiclesForUser(7).payloadIfSuccessful)
        assertEquals(2004, updated.year)
        assertEquals(styled, repository.getVinDetails(vin).payloadIfSuccessful)

        // Deleting removes the vehicle from both the cached list and the stub's records, leaving
        // only id 9.
        repository.deleteVehicle(created.vehicleId)
        assertEquals(VehicleRepoResponse.Successful(listOf(other), Source.CACHE), repository.getVehiclesForUser(7))
        assertEquals(listOf(9), endpoints.vehicles.map { it["id"] })
    }

    @Test
    fun `stored vehicles answer while the backend can't be reached`() = runBlocking {
        // Creates a vehicle while the backend is up, then reruns the application's onCreate before
        // fetching a new repository, so the listing is expected to come from what was stored.
        repository().createVehicle(VinDetails.AAIA(vin, 3, 40, 2003, null, null), false)
        app.onCreate()
        val repository = repository()
        backend.shutdown()
        // With the backend shut down the listing still succeeds and reports storage as its source.
        val response = repository.getVehiclesForUser(7) as VehicleRepoResponse.Successful
        assertEquals(Source.STORAGE to vin, response.source to response.payload.single().vin)
        // A VIN that was never stored needs the backend to decode, so it comes back as an Error.
        assertTrue(repository.getVinDetails("1FAFP404X1F100001") is VehicleRepoResponse.Unsuccessful.Error)
    }

    @Test
    fun `an invalid VIN is an unsuccessful answer`() = runBlocking {
        // A VIN one character short yields an Error whose ApiException carries the message Invalid
        // VIN.
        val details = repository().getVinDetails("1HGCM82633A00435") as VehicleRepoResponse.Unsuccessful.Error
        assertEquals("Invalid VIN", (details.exception as ApiException).message)
        // Changing only the first character also makes creation fail with an Error instead of
        // throwing.
        val created = repository().createVehicle(VinDetails.Legacy("IHGCM82633A004352", 3, 40, 2003, null), true)
        assertTrue(created is VehicleRepoResponse.Unsuccessful.Error)
    }
}
