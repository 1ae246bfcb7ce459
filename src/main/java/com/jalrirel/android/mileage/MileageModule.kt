/*
 * Binds reading and saving of mileage: the Retrofit API, one repository over it, and the object
 * that decides what to do with new gauges.
 */
package com.jalrirel.android.mileage

import com.jalrirel.android.mileage.api.DefaultMileageRepository
import com.jalrirel.android.mileage.api.MileageApi
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.handlegauges.DefaultGaugesSolutionTypeProvider
import com.jalrirel.android.mileage.handlegauges.GaugesSolutionTypeProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val MileageModule = Kodein.Module("MileageModule") {
    // Built from the Retrofit tagged ApiRetrofit, so requests use that instance's base URL and
    // converters.
    bind<MileageApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(MileageApi::class.java) }
    // One repository, so its cache of the latest readings is shared.
    bind<MileageRepository>() with singleton { DefaultMileageRepository(instance(), instance()) }
    // Every request gets that same object.
    bind<GaugesSolutionTypeProvider>() with instance(DefaultGaugesSolutionTypeProvider)
}
