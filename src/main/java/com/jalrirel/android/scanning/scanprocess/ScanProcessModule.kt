/*
 * Kodein bindings for searching and connecting to sensors over classic Bluetooth, the scan
 * button's animation assets, and the sensor and last-seen repositories. Most bindings are
 * singletons. SensorSearch is a provider, so a new search is built each time one is requested.
 * Each repository combines a network source with an in-memory cache and phone storage, and their
 * dependencies are resolved by type through instance().
 */
package com.jalrirel.android.scanning.scanprocess

import com.jalrirel.android.sensor.SensorModelMatcher
import com.jalrirel.android.sensor.SensorModels
import com.jalrirel.android.sensor.SensorService
import com.jalrirel.android.sensor.api.SensorsApi
import com.jalrirel.android.sensor.api.lastseen.CompositeSensorLastSeenRepository
import com.jalrirel.android.sensor.api.lastseen.LastSeenCache
import com.jalrirel.android.sensor.api.lastseen.LastSeenRepository
import com.jalrirel.android.sensor.api.lastseen.LastSeenStorage
import com.jalrirel.android.sensor.api.lastseen.NetworkLastSeenRepository
import com.jalrirel.android.sensor.api.sensormodel.CompositeSensorRepository
import com.jalrirel.android.sensor.api.sensormodel.NetworkSensorRepository
import com.jalrirel.android.sensor.api.sensormodel.SensorCache
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.sensor.api.sensormodel.SensorStorage
import com.jalrirel.android.sensor.bluetooth.BluetoothSensorService
import com.jalrirel.android.sensor.bluetooth.ConnectStrategy
import com.jalrirel.android.sensor.bluetooth.SearchStrategy
import com.jalrirel.android.sensor.bluetooth.classic.BondedDeviceSearchStrategy
import com.jalrirel.android.sensor.bluetooth.classic.ClassicConnectStrategy
import com.jalrirel.android.sensor.search.DefaultSensorSearch
import com.jalrirel.android.sensor.search.SensorSearch
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.wrenches.ScanButtonView
import com.jalrirel.two.R
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit
import unnamed.ClassicConnectStrategyFactory

/**
 * Finding and talking to sensors, and the user's sensor records.
 */
val ScanProcessModule = Kodein.Module("ScanProcessModule") {
    // Only one model is listed, so SensorModelMatcher.match returns null for any device that model
    // doesn't match.
    bind<SensorModelMatcher>() with singleton { SensorModels.ViecarAuthenticated("OBDII", true).let { SensorModelMatcher(listOf(it)) } }
    // A tagged binding built from DEFAULT_INSTANCE. The untagged ConnectStrategy below comes from
    // NAMED_INSTANCE, a different factory.
    bind<ClassicConnectStrategy>(tag = "ClassicBluetoothConnectStrategy") with singleton(creator = ClassicConnectStrategyFactory.DEFAULT_INSTANCE.asCreator())
    // This untagged binding is what an instance<ConnectStrategy>() lookup gets.
    bind<ConnectStrategy>() with singleton(creator = ClassicConnectStrategyFactory.NAMED_INSTANCE.asCreator())
    bind<SearchStrategy>() with singleton { BondedDeviceSearchStrategy() }
    // All four constructor arguments are resolved by type from the bindings.
    bind<SensorService>() with singleton { BluetoothSensorService(instance(), instance(), instance(), instance()) }
    // Each search is for the user signed in when it is made.
    bind<SensorSearch>() with provider { DefaultSensorSearch(instance(), instance(), instance<SessionManager>().requireSession(), instance()) }

    // One fixed instance: the asset paths for the five animation states, plus the label shown
    // while awaiting a scan.
    bind<ScanButtonView.ScanButtonConfig>() with instance(ScanButtonView.ScanButtonConfig(
        "wrenches/spinning.json", "wrenches/awaiting.json", "wrenches/good.json", "wrenches/warning.json", "wrenches/danger.json",
        R.string.scan_button_awaiting))

    // Built from the Retrofit tagged ApiRetrofit, so the relative paths in SensorsApi resolve
    // against that Retrofit's base URL.
    bind<SensorsApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(SensorsApi::class.java) }
    bind<SensorRepository>() with singleton {
        // The sources are passed in this order: the network repository, the in-memory SensorCache,
        // then SensorStorage on the phone.
        CompositeSensorRepository(NetworkSensorRepository(instance(), instance(), instance()), SensorCache(), SensorStorage(instance()))
    }
    bind<LastSeenRepository>() with singleton {
        // Built the same way as the sensor repository: network first, then the memory cache, then
        // the records stored under sensors/last_seen.
        CompositeSensorLastSeenRepository(NetworkLastSeenRepository(instance(), instance()), LastSeenCache(), LastSeenStorage(instance()))
    }
}

/**
 * Casts the factory to the creator type that singleton expects. The function's type arguments are
 * not checked at runtime, which is why the warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
private fun ClassicConnectStrategyFactory.asCreator() = this as NoArgSimpleBindingKodein<Any?>.() -> ClassicConnectStrategy
