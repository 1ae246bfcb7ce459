package com.jalrirel.android.data.api

import com.jalrirel.android.data.api.models.ApiError
import com.jalrirel.android.data.api.models.ApiException
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Turns a failed call into the app's errors: a backend that can't be reached into a
 * NetworkException, an error answer into an ApiException with the backend's ApiError.
 */
class ApiErrorInterceptor(private val moshi: Moshi) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            // Any IOException from the chain is wrapped in a NetworkException.
            throw NetworkException(e)
        }
        if (response.isSuccessful) return response
        // The error body is read once and the response is closed in every case. A body that can't
        // be read or parsed gives null.
        val error = try {
            response.body()?.string()?.let { moshi.adapter(ApiError::class.java).fromJson(it) }
        } catch (e: JsonDataException) {
            null
        } catch (e: IOException) {
            null
        } finally {
            response.close()
        }
        // Without a parsed ApiError only the status code is kept, such as "HTTP 503" inside a
        // NetworkException.
        throw error?.let { ApiException(it) } ?: NetworkException(IOException("HTTP ${response.code()}"))
    }
}
