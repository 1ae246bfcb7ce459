package com.jalrirel.android.framework.repository

/**
 * A response that may fall back to a kept copy when the request fails.
 */
sealed class CacheableResponse<out T> {
    abstract val value: T?

    class Success<out T>(override val value: T, val source: Source) : CacheableResponse<T>()

    class ErrorWithFallback<out T>(val exception: Exception, override val value: T, val source: Source) : CacheableResponse<T>()

    class Error(val exception: Exception) : CacheableResponse<Nothing>() {
        override val value: Nothing? = null
    }
}
