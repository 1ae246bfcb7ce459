/*
 * Implements VehicleRepository over VehicleApi: each method awaits an RxJava 2 call as a suspend
 * call and wraps the response data in a Successful result tagged with the API source. A
 * NetworkException in any method becomes an Unsuccessful.Error. ApiException is turned into an
 * error only for invalid-VIN cases in createVehicle and getVinDetails; otherwise it reaches the
 * caller. The three writes (create, delete, set VIN details) post VehiclesUpdatedMessage after a
 * successful response so listeners can react, while the two reads post nothing.
 */
package com.jalrirel.android.shared.api

import com.jalrirel.android.completevindetails.models.Standard
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VehiclesUpdatedMessage
import com.jalrirel.android.shared.models.VinDetails
import kotlinx.coroutines.rx2.await

internal class NetworkVehicleRepository(
    private val api: VehicleApi,
    private val logger: Logger,
    private val messageBus: MessageBus
) : VehicleRepository {
    override suspend fun createVehicle(
        vinDetails: VinDetails,
        isUserSuppliedVin: Boolean
    ): VehicleRepoResponse<Vehicle> {
        return try {
            // Conversion runs before any network call, and the IllegalArgumentException it can
            // throw is not caught here, so incomplete details reach the caller as an exception
            // rather than as an Error result.
            val request = vinDetails.toCreateRequest(isUserSuppliedVin)
            val response = api.createVehicle(request).await()
            val vehicle = response.data

            logger.i("successfully created vehicle", vehicle.vehicleId)
            // Reached only after the response is awaited and read, so no failure path posts the
            // update message.
            messageBus.post(VehiclesUpdatedMessage)

            VehicleRepoResponse.Successful(vehicle, VehicleRepoResponse.Successful.Source.API)
        } catch (e: NetworkException) {
            logger.i(e, "error while trying to create a vehicle", vinDetails.vin)
            VehicleRepoResponse.Unsuccessful.Error(e)
        } catch (e: ApiException) {
            // Requires both the BAD_FORMAT type and a substring match, so a message like "Invalid
            // VIN: ABC" becomes an Error result. Any other ApiException is rethrown unchanged.
            if (e.error.type == ApiException.Type.BAD_FORMAT && e.message.contains("Invalid VIN")) {
                logger.i("got bad vin while trying to search for vin details from the api")
                VehicleRepoResponse.Unsuccessful.Error(e)
            } else {
                throw e
            }
        }
    }

    override suspend fun deleteVehicle(vehicleId: Int): VehicleRepoResponse<Vehicle> {
        return try {
            // Only NetworkException is caught here, so an ApiException from the delete call
            // propagates to the caller.
            val response = api.deleteVehicle(vehicleId).await()
            val vehicle = response.data

            logger.i("successfully deleted vehicle", vehicleId)
            messageBus.post(VehiclesUpdatedMessage)

            VehicleRepoResponse.Successful(vehicle, VehicleRepoResponse.Successful.Source.API)
        } catch (e: NetworkException) {
            logger.i(e, "error while trying to delete a vehicle", vehicleId)
            VehicleRepoResponse.Unsuccessful.Error(e)
        }
    }

    override suspend fun getVehiclesForUser(userId: Int): VehicleRepoResponse<List<Vehicle>> {
        return try {
            val response = api.getVehiclesForUser(userId).await()
            val vehicles = response.data

            // Logs just the vehicle ids rather than the whole list.
            logger.i("successfully fetched vehicles", "user id:", userId, "vehicles", vehicles.map { it.vehicleId })
            VehicleRepoResponse.Successful(vehicles, VehicleRepoResponse.Successful.Source.API)
        } catch (e: NetworkException) {
            logger.i(e, "error while trying to get vehicles for user", userId)
            VehicleRepoResponse.Unsuccessful.Error(e)
        }
    }

    override suspend fun getVinDetails(vin: String): VehicleRepoResponse<VinDetails> {
        return try {
            val response = api.getVinDetails(vin).await()
            val vinDetails = response.data
            logger.i("got vehicles from api")
            VehicleRepoResponse.Successful(vinDetails, VehicleRepoResponse.Successful.Source.API)
        } catch (e: NetworkException) {
            logger.e(e, "network error while fetching vin details", vin)
            VehicleRepoResponse.Unsuccessful.Error(e)
        } catch (e: ApiException) {
            // Unlike createVehicle, this checks no error type and compares the whole message
            // ignoring case. So "invalid vin" matches, but "Invalid VIN: ABC" is rethrown.
            if (e.message.equals("Invalid VIN", ignoreCase = true)) {
                logger.i("got bad vin while trying to search for vin details from the api")
                VehicleRepoResponse.Unsuccessful.Error(e)
            } else {
                throw e
            }
        }
    }

    override suspend fun setVinDetails(
        vehicleId: Int,
        vinDetails: VinDetails
    ): VehicleRepoResponse<Vehicle> {
        return try {
            // Built inside the try, but only NetworkException is handled, so anything else thrown
            // while building or sending the request propagates.
            val request = UpdateVinDetailsRequest.fromVinDetails(vinDetails)
            val response = api.setVinDetails(vehicleId, request).await()
            val vehicle = response.data

            logger.i("successfully set vin details for vehicle", vehicleId)
            messageBus.post(VehiclesUpdatedMessage)

            VehicleRepoResponse.Successful(vehicle, VehicleRepoResponse.Successful.Source.API)
        } catch (e: NetworkException) {
            logger.i(e, "error while trying to set vin details", vehicleId)

            // No update message is posted on this path, so listeners are not told about a failed
            // change.
            VehicleRepoResponse.Unsuccessful.Error(e)
        }
    }

    /**
     * Private extension on VinDetails, usable only inside this repository.
     */
    private fun VinDetails.toCreateRequest(isUserSuppliedVin: Boolean): CreateVehicleRequest {
        // Rejects incomplete details before the non-null assertions below. If a field asserted
        // with !! were still null after this check, the assertion would throw a
        // NullPointerException instead.
        if (isAnyRequiredInfoMissing()) throw IllegalArgumentException("incomplete vin details given!!")

        // The request type matches the VinDetails subtype. Legacy sends its style id, while AAIA
        // sends a submodel id and an engine id.
        return when (this) {
            is VinDetails.Legacy ->
                CreateVehicleRequest.Legacy(
                    vin,
                    system = Standard.LEGACY,
                    makeId = makeId!!,
                    modelId = modelId!!,
                    year = year!!,
                    styleId = styleId,
                    isUserSuppliedVin = isUserSuppliedVin
                )
            is VinDetails.AAIA ->
                CreateVehicleRequest.AAIA(
                    vin,
                    system = Standard.AAIA,
                    year = year!!,
                    makeId = makeId!!,
                    modelId = modelId!!,
                    submodelId = submodelId,
                    engineId = engineId,
                    isUserSuppliedVin = isUserSuppliedVin
                )
        }
    }
}
