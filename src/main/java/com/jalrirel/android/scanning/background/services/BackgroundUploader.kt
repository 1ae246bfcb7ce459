package com.jalrirel.android.scanning.background.services

import com.jalrirel.android.scanning.background.BackgroundScanResult
import com.jalrirel.android.scanning.background.BackgroundScanApi
import kotlinx.coroutines.rx2.await

/**
 * Sends one background scan to the backend; a failed upload throws.
 */
class BackgroundUploader(private val api: BackgroundScanApi) {
    /**
     * Suspends until the request completes; an HTTP error or network failure is thrown from here.
     */
    suspend fun upload(result: BackgroundScanResult) {
        api.createBackgroundScan(result).await()
    }
}
