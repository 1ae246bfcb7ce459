package com.jalrirel.android.data.api

/**
 * The backend could not be reached, or answered with something that is not an API response.
 */
class NetworkException(cause: Throwable?) : Exception(cause)
