/*
 * Binds one CompositeVehicleRepository built from a network repository, an in-memory cache,
 * persisted storage and the session manager.
 */
package com.jalrirel.android.shared.api

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * The vehicle repository: cache, then backend, then storage.
 */
val VehicleApiModule = Kodein.Module("VehicleApiModule") {
    // Singleton, so every consumer shares the same VehicleCache contents.
    bind<VehicleRepository>() with singleton {
        CompositeVehicleRepository(
            network = NetworkVehicleRepository(instance(), instance(), instance()),
            cache = VehicleCache(),
            storage = VehicleStorage(instance()),
            sessionManager = instance()
        )
    }
}
