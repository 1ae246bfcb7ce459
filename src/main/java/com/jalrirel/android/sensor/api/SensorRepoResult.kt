/*
 * The result type shared by the network, cache and storage repositories; a success carries the
 * source it came from.
 */
package com.jalrirel.android.sensor.api

/**
 * What a sensor repository answered, and from where.
 */
sealed class SensorRepoResult<out T> {
    /**
     * Null for both NoneFound and Error, so the two can't be told apart through this property.
     */
    val valueIfSuccessful: T?
        get() = (this as? Successful)?.payload

    data class Successful<out T>(val payload: T, val source: Source) : SensorRepoResult<T>()

    sealed class Unsuccessful : SensorRepoResult<Nothing>() {
        object NoneFound : Unsuccessful()
        data class Error(val exception: Exception) : Unsuccessful()
    }

    enum class Source { API, CACHE, STORAGE }
}
