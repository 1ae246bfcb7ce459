/*
 * Registers the wear-item repositories with Kodein as singletons, so each is built once on first
 * request and then shared. Both bindings get the Retrofit tagged "ApiRetrofit" and create the API
 * interfaces from it. Battery, tire tread and wiper data are each wrapped in a composite that
 * combines a network repository, an in-memory cache and a storage object; oil uses only a network
 * source.
 */
package com.jalrirel.android.wearitems

import com.jalrirel.android.wearitems.internal.api.BatteryApi
import com.jalrirel.android.wearitems.internal.api.OilApi
import com.jalrirel.android.wearitems.internal.api.TireApi
import com.jalrirel.android.wearitems.internal.api.WiperApi
import com.jalrirel.android.wearitems.internal.repository.DefaultWearItemsRepository
import com.jalrirel.android.wearitems.internal.repository.battery.BatteryCache
import com.jalrirel.android.wearitems.internal.repository.battery.BatteryStorage
import com.jalrirel.android.wearitems.internal.repository.battery.CompositeBatteryRepository
import com.jalrirel.android.wearitems.internal.repository.battery.NetworkBatteryRepository
import com.jalrirel.android.wearitems.internal.repository.oil.OilNetwork
import com.jalrirel.android.wearitems.internal.repository.tiretread.CompositeTireTreadRepository
import com.jalrirel.android.wearitems.internal.repository.tiretread.NetworkTireTreadRepository
import com.jalrirel.android.wearitems.internal.repository.tiretread.TireTreadCache
import com.jalrirel.android.wearitems.internal.repository.tiretread.TireTreadStorage
import com.jalrirel.android.wearitems.internal.repository.wiperwear.CompositeWiperReplacementRepository
import com.jalrirel.android.wearitems.internal.repository.wiperwear.NetworkWiperReplacementRepository
import com.jalrirel.android.wearitems.internal.repository.wiperwear.WiperReplacementCache
import com.jalrirel.android.wearitems.internal.repository.wiperwear.WiperReplacementRepository
import com.jalrirel.android.wearitems.internal.repository.wiperwear.WiperReplacementStorage
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val WearItemsModule = Kodein.Module("WearItemsModule") {
    bind<WiperReplacementRepository>() with singleton {
        // Kodein throws on retrieval when no Retrofit is bound under this exact tag, so the string
        // must match that binding.
        val retrofit = instance<Retrofit>(tag = "ApiRetrofit")
        // The three parts are passed in the order network, cache, storage, and each bare
        // instance() is resolved by the type of the parameter it fills.
        CompositeWiperReplacementRepository(
            NetworkWiperReplacementRepository(retrofit.create(WiperApi::class.java), instance()),
            WiperReplacementCache(),
            WiperReplacementStorage(instance())
        )
    }
    // Its wiper part is resolved from the container rather than built here, so it is the same
    // singleton the binding above creates.
    bind<WearItemsRepository>() with singleton {
        val retrofit = instance<Retrofit>(tag = "ApiRetrofit")
        // BatteryCache is an object shared by the whole process, while the tire tread cache is a
        // new instance made once for this singleton.
        DefaultWearItemsRepository(
            CompositeBatteryRepository(
                NetworkBatteryRepository(retrofit.create(BatteryApi::class.java), instance()),
                BatteryCache,
                BatteryStorage(instance())
            ),
            OilNetwork(retrofit.create(OilApi::class.java), instance()),
            CompositeTireTreadRepository(
                NetworkTireTreadRepository(retrofit.create(TireApi::class.java), instance()),
                TireTreadCache(),
                TireTreadStorage(instance())
            ),
            instance<WiperReplacementRepository>()
        )
    }
}
