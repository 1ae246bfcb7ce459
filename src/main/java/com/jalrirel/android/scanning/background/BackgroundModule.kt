package com.jalrirel.android.scanning.background

import com.jalrirel.android.scanning.background.services.InVehicleListenerEnabler
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * Background scanning: listening for the phone getting into a vehicle, and its funnel tracking.
 */
val BackgroundModule = Kodein.Module("BackgroundModule") {
    bind<BackgroundFunnelTrackingService>() with singleton { AppEventBackgroundFunnelTrackingService(instance()) }
    bind<InVehicleListenerEnabler>() with provider { InVehicleListenerEnabler(instance(), instance()) }
}
