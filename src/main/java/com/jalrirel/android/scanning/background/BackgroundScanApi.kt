/*
 * Retrofit endpoints for background scans. One posts a finished scan's result; the other fetches a
 * user's PID burst scan configuration wrapped in ApiResponse.Normal.
 */
package com.jalrirel.android.scanning.background

import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.scanning.background.burstdata.PidBurstScanConfiguration
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BackgroundScanApi {
    @POST("background_scans")
    fun createBackgroundScan(@Body result: BackgroundScanResult): Completable

    /**
     * userId fills the {user_id} segment of the path.
     */
    @GET("users/{user_id}/pid_burst_scan_configuration")
    fun getPidBurstScanConfiguration(@Path("user_id") userId: Int): Single<ApiResponse.Normal<PidBurstScanConfiguration>>
}
