/*
 * An OkHttp interceptor that adds an Authorization header when a token is stored.
 */
package com.jalrirel.android.session

import com.jalrirel.android.user.AuthenticatedUserStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs each backend call with the logged-in user's token.
 */
class SessionInterceptor(private val authenticatedUserStore: AuthenticatedUserStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no stored user or no token, the request goes out unchanged.
        val token = authenticatedUserStore.currentValue.optionalValue?.authenticationToken
            ?: return chain.proceed(chain.request())
        // The value is "Token", a space, then the token; header() replaces any Authorization value
        // already set.
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Token $token").build())
    }
}
