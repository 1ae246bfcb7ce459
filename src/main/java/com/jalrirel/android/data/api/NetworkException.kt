package com.jalrirel.android.data.api

import java.io.IOException

/**
 * The backend could not be reached.
 */
class NetworkException(cause: IOException) : Exception(cause.message, cause)
