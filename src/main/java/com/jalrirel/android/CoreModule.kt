/*
 * Assembles the app's core Kodein module: it imports the shared logging, events, API,
 * serialization and permission modules once, then binds the services the rest of the app resolves.
 * Bindings use four lifetimes: container singletons, providers that build a new value on each
 * request, activity-retained singletons, and applicationLifecycleScopedSingleton. A context
 * translator maps a View to its Activity, so activity-scoped bindings can be resolved from a View.
 * Components that must start early are collected into a tagged set, and the launcher that receives
 * that set is requested as soon as the container is ready.
 */
package com.jalrirel.android

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.appsupport.EmailAppSupportLauncher
import com.jalrirel.android.data.ApiModule
import com.jalrirel.android.data.SerializationModule
import com.jalrirel.android.data.location.FusedLocationOrGeoIpService
import com.jalrirel.android.data.location.LocationService
import com.jalrirel.android.data.location.geoip.GeoIpApi
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.data.serialization.persistance.SharedPreferencesPersistenceService
import com.jalrirel.android.events.EventsModule
import com.jalrirel.android.googleplayservices.GooglePlayServices
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.permission.PermissionsModule
import com.jalrirel.android.presenters.AndroidMailer
import com.jalrirel.android.presenters.DefaultMileageFormatter
import com.jalrirel.android.presenters.HoursOfOperationFormatter
import com.jalrirel.android.presenters.Mailer
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.utils.AndroidBasicRetryDialogHelper
import com.jalrirel.android.utils.AndroidCurrentLocaleProvider
import com.jalrirel.android.utils.AndroidGooglePlayResolveHelper
import com.jalrirel.android.utils.AndroidSimpleErrorDialogHelper
import com.jalrirel.android.utils.BasicRetryDialogHelper
import com.jalrirel.android.utils.CurrentLocaleProvider
import com.jalrirel.android.utils.DeviceBluetoothTracker
import com.jalrirel.android.utils.GooglePlayResolveHelper
import com.jalrirel.android.utils.SimpleErrorDialogHelper

import com.jalrirel.android.settings.data.stores.MileageUnitStore
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.contextTranslator
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton

import retrofit2.Retrofit

val CoreModule = Kodein.Module {
    // Views resolve activity-scoped bindings through their hosting activity
    RegisterContextTranslator(contextTranslator<View, Activity> { it.context as Activity })

    // importOnce lets other modules import these same modules too without Kodein reporting the
    // bindings as duplicates.
    importOnce(LoggingModule)
    importOnce(EventsModule)

    importOnce(ApiModule)
    importOnce(SerializationModule)
    importOnce(PermissionsModule)

    bind<PersistenceService>() with singleton {
        SharedPreferencesPersistenceService(instance(), instance())
    }

    bind<MessageBus>() with singleton {
        MessageBus()
    }

    // Set of components that are started eagerly once the container is ready
    bind(tag = "EagerDependencies") from setBinding<EagerApplicationLifecycleBound>()

    // A provider, so each request builds a new launcher around the current contents of the
    // EagerDependencies set.
    bind<EagerDependencyLauncher>() with provider {
        EagerDependencyLauncher.Default(instance(tag = "EagerDependencies"))
    }

    // Requesting the launcher here creates it, with the eager set, right after the container
    // finishes building instead of on first use elsewhere.
    onReady { instance<EagerDependencyLauncher>() }

    // The Retrofit tagged ApiRetrofit is not bound in this module, so an imported module must
    // supply it, or resolution fails the first time GeoIpApi is requested.
    bind<GeoIpApi>() with singleton {
        instance<Retrofit>(tag = "ApiRetrofit").create(GeoIpApi::class.java)
    }

    // Delegates to the GooglePlayServices binding on every request rather than holding its own
    // instance.
    bind<LocationService.LastLocationProvider>() with provider { instance<GooglePlayServices>() }

    bind<LocationService>() with singleton {
        // GooglePlayServices itself: asked for from within an activity, the LastLocationProvider
        // binding and the GooglePlayServices one both match, and Kodein refuses to choose.
        FusedLocationOrGeoIpService(
            instance<GooglePlayServices>(),
            instance(),
            instance())
    }

    // A provider, so the check runs again on every request. Example: a device on API 21 (LOLLIPOP)
    // yields false without querying the Bluetooth adapter; on API 23 with BLE it yields whatever
    // the adapter reports for offloaded scan batching.
    bind<Boolean>(tag = "SupportsBle") with provider {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP
            || !instance<Context>().packageManager
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
        ) return@provider false
        BluetoothAdapter.getDefaultAdapter().isOffloadedScanBatchingSupported
    }

    // One instance per activity, retained across configuration changes; the context here is that
    // activity.
    bind<Mailer>() with scoped(ActivityRetainedScope).singleton {
        AndroidMailer(
            context,
            instance())
    }

    bind<GooglePlayResolveHelper>() with scoped(ActivityRetainedScope).singleton {
        AndroidGooglePlayResolveHelper(context)
    }

    // The explicit MileageUnitStore type fixes which binding the second argument resolves to.
    bind<MileageFormatter>() with provider { DefaultMileageFormatter(instance(), instance<MileageUnitStore>()) }

    bind<HoursOfOperationFormatter>() with provider { HoursOfOperationFormatter() }

    bind<BasicRetryDialogHelper>() with scoped(ActivityRetainedScope).singleton {
        AndroidBasicRetryDialogHelper(context)
    }

    bind<CurrentLocaleProvider>() with provider { AndroidCurrentLocaleProvider(instance()) }

    bind<SimpleErrorDialogHelper>() with provider { AndroidSimpleErrorDialogHelper() }

    bind<DeviceBluetoothTracker>() with applicationLifecycleScopedSingleton {
        DeviceBluetoothTracker(instance())
    }

    bind<GooglePlayServices>() with applicationLifecycleScopedSingleton {
        GooglePlayServices(instance(), instance(), instance(), instance())
    }

    // Tagged, so callers must request it with tag Email; an untagged AppSupportLauncher request
    // does not match this binding.
    bind<AppSupportLauncher>(tag = "Email") with provider {
        EmailAppSupportLauncher(instance())
    }

}
