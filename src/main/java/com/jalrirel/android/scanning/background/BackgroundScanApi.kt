package com.jalrirel.android.scanning.background

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface BackgroundScanApi {
    @POST("background_scans")
    fun createBackgroundScan(@Body result: BackgroundScanResult): Completable
}
