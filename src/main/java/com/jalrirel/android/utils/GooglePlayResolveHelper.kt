package com.jalrirel.android.utils

/**
 * Lets the user fix Google Play services when they are missing or out of date.
 */
interface GooglePlayResolveHelper {
    /**
     * Returns once there is nothing left to resolve, or the user has answered the resolve dialog.
     */
    suspend fun resolveGooglePlayServices()
}
