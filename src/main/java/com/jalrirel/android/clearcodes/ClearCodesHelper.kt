package com.jalrirel.android.clearcodes

/** Asks for a pull's codes to be cleared from its vehicle. */
interface ClearCodesHelper {
    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun clearCodes(pullEventId: Int)
}
