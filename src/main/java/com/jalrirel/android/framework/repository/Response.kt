package com.jalrirel.android.framework.repository

sealed class Response<out T> {
    /**
     * Null when the request failed.
     */
    abstract val value: T?

    class Success<out T>(override val value: T, val source: Source) : Response<T>()

    class Error(val exception: Exception) : Response<Nothing>() {
        override val value: Nothing? = null
    }
}
