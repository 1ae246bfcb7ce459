/*
 * Binds background scanning. The funnel tracker and the scan API are singletons. The enabler,
 * uploader, upload queue and gauges handler are built fresh on each lookup, and the burst
 * configuration's instruction adapter is added to the shared "Adapters" set.
 */
package com.jalrirel.android.scanning.background

import com.jalrirel.android.scanning.background.burstdata.PidBurstScanConfiguration
import com.jalrirel.android.scanning.background.services.BackgroundNewGaugesHandler
import com.jalrirel.android.scanning.background.services.BackgroundUploader
import com.jalrirel.android.scanning.background.services.InVehicleListenerEnabler
import com.jalrirel.android.session.SessionManager
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

/**
 * Background scanning: listening for the phone getting into a vehicle, its funnel tracking, the
 * burst configuration, the mileage from a scan's gauges, and the upload of background scans.
 */
val BackgroundModule = Kodein.Module("BackgroundModule") {
    bind<BackgroundFunnelTrackingService>() with singleton { AppEventBackgroundFunnelTrackingService(instance()) }
    bind<InVehicleListenerEnabler>() with provider { InVehicleListenerEnabler(instance(), instance()) }
    // Shares the "ApiRetrofit" instance that the push notification API is also built from.
    bind<BackgroundScanApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(BackgroundScanApi::class.java) }
    bind<BackgroundUploader>() with provider { BackgroundUploader(instance()) }
    bind<BackgroundScanDataUploadQueue>() with provider { BackgroundScanDataUploadQueue(instance()) }
    // The session is read when the handler is provided. A handler built before sign-in therefore
    // holds null and keeps it, even after a session starts.
    bind<BackgroundNewGaugesHandler>() with provider { BackgroundNewGaugesHandler(instance<SessionManager>().getSession(), instance(), instance(), instance()) }
    bind<Any>(tag = "Adapters").inSet() with provider { PidBurstScanConfiguration.InstructionAdapter }
}
