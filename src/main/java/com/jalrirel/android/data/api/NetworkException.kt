package com.jalrirel.android.data.api

import java.io.IOException

/**
 * The backend could not be reached, or answered with something that is not an API response. An
 * IOException, as OkHttp hands only those from an interceptor to an asynchronous call's callback.
 */
class NetworkException(cause: Throwable?) : IOException(cause)
