/*
 * Binds the freeze-frame API, created from the Retrofit tagged ApiRetrofit, and one repository
 * built from two injected dependencies.
 */
package com.jalrirel.android.freezeframes

import com.jalrirel.android.freezeframes.api.FreezeFramesApi
import com.jalrirel.android.freezeframes.repository.DefaultFreezeFramesRepository
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val FreezeFramesModule = Kodein.Module("FreezeFramesModule") {
    // Singleton, so Retrofit creates the API implementation once and everyone shares it.
    bind<FreezeFramesApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(FreezeFramesApi::class.java) }
    // One repository, so its cache per pull event is shared.
    bind<FreezeFramesRepository>() with singleton { DefaultFreezeFramesRepository(instance(), instance()) }
}
