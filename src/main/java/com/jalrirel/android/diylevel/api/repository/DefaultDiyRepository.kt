/*
 * Saves a user's DIY level through the API and turns the result into a Response: success carries
 * Unit marked as coming from the API, and a NetworkException is logged and returned as an error.
 */
package com.jalrirel.android.diylevel.api.repository

import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.diylevel.api.DiyApi
import com.jalrirel.android.diylevel.api.request.UpdateDiyLevelRequest
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.logger.Logger
import kotlinx.coroutines.rx2.await

class DefaultDiyRepository(
    private val api: DiyApi,
    private val logger: Logger
) : DiyRepository {


    override suspend fun changeDiyLevel(userId: Int, diyLevel: DiyLevel): Response<Unit> {
        // Only NetworkException is caught, so any other exception from the call reaches the
        // caller.
        return try {
            UpdateDiyLevelRequest(diyLevel)
                .let { request ->
                    api.updateDiy(userId, request).await()
                    Response.Success(value = Unit, source = Source.API)
                }

        } catch (e: NetworkException) {
            logger.e(e, "Network error while trying to save diy")
            Response.Error(exception = e)
        }
    }
}
