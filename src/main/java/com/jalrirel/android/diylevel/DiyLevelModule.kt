package com.jalrirel.android.diylevel

import com.jalrirel.android.diylevel.api.DiyApi
import com.jalrirel.android.diylevel.api.repository.DefaultDiyRepository
import com.jalrirel.android.diylevel.api.repository.DiyRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val DiyLevelModule = Kodein.Module("DiyLevelModule") {
    bind<DiyApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(DiyApi::class.java) }
    bind<DiyRepository>() with provider { DefaultDiyRepository(instance(), instance()) }
}
