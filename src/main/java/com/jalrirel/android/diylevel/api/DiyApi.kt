/*
 * Declares a Retrofit endpoint that sends a user's DIY level as a PUT to users/{id} and returns
 * the raw response body as an RxJava Single.
 */
package com.jalrirel.android.diylevel.api

import com.jalrirel.android.diylevel.api.request.UpdateDiyLevelRequest
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

interface DiyApi {

    /**
     * Every call carries this fixed endpoint-version header.
     */
    @Headers(
        "X-Endpoint-Version: 2019-06-20"
    )
    @PUT("users/{id}")
    fun updateDiy(@Path("id") userId: Int,
                  @Body request: UpdateDiyLevelRequest): Single<ResponseBody>
}
