package com.jalrirel.android

import com.jalrirel.android.basepremium.PremiumModule
import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.appsupport.AndroidSupportMailer
import com.jalrirel.android.appsupport.SupportMailer
import com.jalrirel.android.bluetoothdisabled.BluetoothWarningModule
import com.jalrirel.android.branchdeeplink.BranchDeepLinkModule
import com.jalrirel.android.buyparts.BuyPartsModule
import com.jalrirel.android.diylevel.DiyLevelModule
import com.jalrirel.android.events.CoreEngagementService
import com.jalrirel.android.events.WorkerAppEventTracker
import com.jalrirel.android.freezeframes.FreezeFramesModule
import com.jalrirel.android.issueforecast.IssueForecastModule
import com.jalrirel.android.wearitems.WearItemsModule
import com.jalrirel.android.mechanichotline.MechanicHotlineModule
import com.jalrirel.android.mileage.MileageModule
import com.jalrirel.android.pullevent.PullEventModule
import com.jalrirel.android.scanning.background.BackgroundModule
import com.jalrirel.android.scanning.scanprocess.ScanProcessModule
import com.jalrirel.android.sensor.ui.AddSensorModule
import com.jalrirel.android.pushnotifications.PushNotificationAppModule
import com.jalrirel.android.session.SessionChangeListener
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.session.SessionModule
import com.jalrirel.android.settings.CommonSettingsModule
import com.jalrirel.android.settings.PreferencesMileageUnitStoreBinding
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import com.jalrirel.android.stores.PreferencesStore
import com.jalrirel.android.userauth.UserAuthModule
import com.jalrirel.android.usersetup.UserSetupModule
import com.jalrirel.android.userupdate.UserUpdateModule
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * The app's modules. CommonModule gathers them all once each module it imports exists; until then
 * this imports those that do, with the few CommonModule bindings they rest on.
 */
val CraftsmanAppModule = Kodein.Module("CraftsmanAppModule") {
    import(CoreModule)
    import(SessionModule)
    import(UserAuthModule)
    import(BranchDeepLinkModule)
    importOnce(VehicleModule)
    importOnce(MileageModule)
    import(UserSetupModule)
    import(UserUpdateModule)
    import(DiyLevelModule)
    import(PremiumModule)
    import(PullEventModule)
    import(FreezeFramesModule)
    import(IssueForecastModule)
    import(CommonSettingsModule)
    import(ScanProcessModule)
    import(BluetoothWarningModule)
    import(BackgroundModule)
    import(PushNotificationAppModule)
    import(WearItemsModule)
    import(BuyPartsModule)
    import(MechanicHotlineModule)
    import(AddSensorModule)

    bind<String>(tag = "AppVersion") with instance("7.14.5")
    bind<PreferencesStore>() with singleton { PreferencesStore(instance()) }
    bind<MileageUnitStore>() with singleton(creator = PreferencesMileageUnitStoreBinding)
    bind<EagerApplicationLifecycleBound>(tag = "EagerDependencies").inSet() with provider { instance<SessionManager>() }
    bind<CoreEngagementService>() with singleton(creator = CoreEngagementServiceFactory)
    bind<SessionChangeListener>(tag = "SessionChangeListeners").inSet() with provider { instance<CoreEngagementService>() }
    bind<WorkerAppEventTracker>() with applicationLifecycleScopedSingleton(WorkerAppEventTrackerFactory)
    bind<EagerApplicationLifecycleBound>(tag = "EagerDependencies").inSet() with provider { instance<WorkerAppEventTracker>() }
    bind<SessionChangeListener>(tag = "SessionChangeListeners").inSet() with provider { instance<WorkerAppEventTracker>() }
    bind<Any>(tag = "Adapters").inSet() with provider(ProtocolAdapterBinding)
    bind<Any>(tag = "Adapters").inSet() with provider(EventMetaAdapterBinding)
    bind<SupportMailer.SupportEmailProvider>() with provider {
        object : SupportMailer.SupportEmailProvider {
            override fun getSupportEmail() = instance<Context>().getString(R.string.support_email)
        }
    }
    bind<SupportMailer>() with scoped(ActivityRetainedScope).singleton {
        AndroidSupportMailer(instance<SessionManager>().getSession()?.user?.email, instance(), context, instance(), instance())
    }
}
