/*
 * Serves a vehicle's mileage readings from MileageApi, keeping the latest known reading per VIN in
 * an in-memory map that both operations share. Reads check that map first and call the API only on
 * a miss. Creating a mileage stores the record the server returns, so a later read for that VIN is
 * answered from memory. Network failures come back as Response.Error rather than exceptions.
 */
package com.jalrirel.android.mileage.api

import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.mileage.models.Mileage

import kotlinx.coroutines.rx2.await

class DefaultMileageRepository(
  private val mileageApi: MileageApi,
  private val logger: Logger
) : MileageRepository {

  /**
   * Keyed by the VIN inside each reading, not the VIN a caller passed in; entries are added or
   * replaced, never removed.
   */
  private val cachedMeasuredMileages = mutableMapOf<String, Mileage>()

  private val cachedPredictedMileages = mutableMapOf<Int, Int>()

  override suspend fun getMeasuredMileage(vin: String): Response<Optional<Mileage>> {
    cachedMeasuredMileages[vin]?.let {
      return Response.Success(Optional.of(it), Source.MEMORY)
    }
    return try {
      // Suspends until the Rx call completes; any exception other than NetworkException propagates
      // to the caller.
      val response = mileageApi.getLatestMileageForVehicle(vin).await()
      // Keep only the most recent reading
      val mileage = response
        .data
        .maxByOrNull { it.timestamp }
        ?.also { cachedMeasuredMileages[it.vehicleVin] = it }
      Response.Success(Optional.of(mileage), Source.API)
    } catch (error: NetworkException) {
      logger.e(error, "An issue occurred while trying to get measured mileage")
      Response.Error(error)
    }
  }

  override suspend fun createMileage(request: CreateMileageRequest): Response<Mileage> {
    return try {
      val response = mileageApi.createMileage(request).await()
      response.data.also { cachedMeasuredMileages[it.vehicleVin] = it }
        .let { Response.Success(it, Source.API) }
    } catch (error: NetworkException) {
      logger.i(error, "error occurred while trying to create mileage")
      Response.Error(error)
    } catch (error: ApiException) {
      // Only a mileage value above the server's limit is reported as an error; anything else is rethrown
      if (error.error.type == ApiException.Type.BAD_FORMAT &&
        error.error.message.contains("Value must be less than 1000000")) {
        Response.Error(error)
      } else {
        throw error
      }
    }
  }
}
