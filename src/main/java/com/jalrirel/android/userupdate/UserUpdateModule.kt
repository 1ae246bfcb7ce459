/*
 * Kodein bindings for updating users: one UserUpdateApi built from the Retrofit tagged
 * ApiRetrofit, and a repository over it.
 */
package com.jalrirel.android.userupdate

import com.jalrirel.android.userupdate.api.UserUpdateApi
import com.jalrirel.android.userupdate.repository.DefaultUserUpdateRepository
import com.jalrirel.android.userupdate.repository.UserUpdateRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val UserUpdateModule = Kodein.Module("UserUpdateModule") {
    bind<UserUpdateApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(UserUpdateApi::class.java) }
    // provider builds a new DefaultUserUpdateRepository on each lookup, all sharing the singleton
    // API.
    bind<UserUpdateRepository>() with provider { DefaultUserUpdateRepository(instance()) }
}
