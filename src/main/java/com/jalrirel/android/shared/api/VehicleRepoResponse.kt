package com.jalrirel.android.shared.api

/**
 * The outcome of a vehicle lookup or edit: the payload and where it came from, or why there is none.
 */
sealed class VehicleRepoResponse<T> {
    data class Successful<T>(val payload: T, val source: Source) : VehicleRepoResponse<T>() {
        enum class Source { API, CACHE, STORAGE }
    }

    sealed class Unsuccessful<T> : VehicleRepoResponse<T>() {
        class Error<T>(val exception: Exception) : Unsuccessful<T>()
        /** Not held by a cache or storage. */
        class NotFound<T> : Unsuccessful<T>()
    }

    /**
     * Null for every unsuccessful result, and also when a successful payload is itself null.
     */
    val payloadIfSuccessful: T?
        get() = (this as? Successful<T>)?.payload
}
