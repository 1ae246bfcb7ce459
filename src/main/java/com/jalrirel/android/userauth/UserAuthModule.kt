/*
 * Makes one UserAuthApi from the Retrofit instance tagged "ApiRetrofit". UserAuthRepository is
 * bound as a provider, so each request for it builds a new DefaultUserAuthRepository.
 */
package com.jalrirel.android.userauth

import com.jalrirel.android.userauth.api.UserAuthApi
import com.jalrirel.android.userauth.repository.DefaultUserAuthRepository
import com.jalrirel.android.userauth.repository.UserAuthRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val UserAuthModule = Kodein.Module("UserAuthModule") {
    bind<UserAuthApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(UserAuthApi::class.java) }
    bind<UserAuthRepository>() with provider { DefaultUserAuthRepository(instance(), instance(), instance()) }
}
