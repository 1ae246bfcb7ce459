/*
 * Assembles the application's Kodein dependency graph by importing the feature modules and adding
 * app-wide bindings. Several bindings feed tagged sets ("EagerDependencies",
 * "SessionChangeListeners", "Adapters", "InitialPermissions"), which a consumer receives as one
 * collection. Each set entry delegates to the type's own binding, so that binding's scope decides
 * whether the set holds a shared instance or a fresh one. Scopes here are container singletons,
 * activity-retained singletons that use the Activity as context, and providers that build anew on
 * every request. Since silent overrides are off, an imported module that binds a type already
 * bound without declaring an override makes container construction throw.
 */
package com.jalrirel.android

import com.jalrirel.android.appsupport.AndroidSupportMailer
import com.jalrirel.android.appsupport.SupportMailer
import com.jalrirel.android.bluetoothdisabled.BluetoothWarningModule
import com.jalrirel.android.branchdeeplink.BranchDeepLinkModule
import com.jalrirel.android.buyparts.BuyPartsLauncher
import com.jalrirel.android.buyparts.BuyPartsModule
import com.jalrirel.android.clearcodes.ClearCodesModule
import com.jalrirel.android.commonfooter.CommonFooterModule
import com.jalrirel.android.currentuser.CurrentUserModule
import com.jalrirel.android.data.adapters.EventMetaAdapter
import com.jalrirel.android.data.adapters.ProtocolAdapter
import com.jalrirel.android.diagnostic.CommonDiagnosticReportModule
import com.jalrirel.android.documentviewer.CommonDocumentViewerModule
import com.jalrirel.android.events.CoreEngagementService
import com.jalrirel.android.events.WorkerAppEventTracker
import com.jalrirel.android.freezeframes.FreezeFramesModule
import com.jalrirel.android.indicatorlibrary.IndicatorLibraryModule
import com.jalrirel.android.instructionkit.InstructionKitModule
import com.jalrirel.android.logging.LoggingModule
import com.jalrirel.android.main.condition.ConditionModule
import com.jalrirel.android.main.logbook.LogbookModule
import com.jalrirel.android.main.timeline.CommonTimelineModule
import com.jalrirel.android.main2.MainActivityModule
import com.jalrirel.android.mainpager.MainPagerModule
import com.jalrirel.android.mileage.MileageModule
import com.jalrirel.android.obdii.VinValidator
import com.jalrirel.android.onboarding.CommonSplashScreenModule
import com.jalrirel.android.optionsdrawer.CommonDrawerItemsModule
import com.jalrirel.android.optionsdrawer.OptionsDrawerModule
import com.jalrirel.android.presenters.ActiveRecallLauncher
import com.jalrirel.android.presenters.AndroidActiveRecallLauncher
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.presenters.UserAuthHintService
import com.jalrirel.android.pullevent.PullEventModule
import com.jalrirel.android.pullevent.RecentPull
import com.jalrirel.android.pushnotifications.PushNotificationAppModule
import com.jalrirel.android.scanning.background.BackgroundFunnelTrackingService
import com.jalrirel.android.scanning.background.BackgroundModule
import com.jalrirel.android.scanning.scanprocess.ScanProcessModule
import com.jalrirel.android.session.SessionChangeListener
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.session.SessionModule
import com.jalrirel.android.settings.CommonSettingsModule
import com.jalrirel.android.snackbar.CommonSnackbarModule
import com.jalrirel.android.stores.PreferencesStore
import com.jalrirel.android.userauth.UserAuthModule
import com.jalrirel.android.usersetup.UserSetupModule
import com.jalrirel.android.userupdate.UserUpdateModule
import com.jalrirel.android.wearitems.CommonWearItemsPageModule
import com.jalrirel.android.wearitems.WearItemsModule

import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.*

val CommonModule: Kodein.Module = Kodein.Module(
    "CommonModule",
    allowSilentOverride = false
) {
        // Declares the empty String set that other modules add to with inSet(); if nothing
        // contributes, consumers get an empty set rather than a missing binding.
        bind(tag = "InitialPermissions") from setBinding<String>()

        import(CoreModule)
        // Unlike import, importOnce skips LoggingModule if it was already imported, so a second
        // import elsewhere does not raise a duplicate-module error.
        importOnce(LoggingModule)
        import(SessionModule)
        import(BackgroundModule)
        import(PushNotificationAppModule)
        import(CommonSplashScreenModule)
        import(CommonSettingsModule)
        import(UserSetupModule)
    import(CommonDiagnosticReportModule)
        import(MileageModule)
        import(VehicleModule)
        import(FreezeFramesModule)
        import(PullEventModule)
        import(CurrentUserModule)
        import(UserAuthModule)
        import(UserUpdateModule)
        import(InstructionKitModule)
        import(BluetoothWarningModule)
        import(BranchDeepLinkModule)
        import(BuyPartsModule)
        import(CommonSnackbarModule)
        import(WearItemsModule)
        import(MainPagerModule)
        import(ClearCodesModule)
        import(MainActivityModule)
        import(ConditionModule)
        import(CommonTimelineModule)
        import(CommonWearItemsPageModule)
        import(LogbookModule)
        import(OptionsDrawerModule)
        import(CommonDrawerItemsModule)
        import(CommonFooterModule)
        import(CommonDocumentViewerModule)
        import(IndicatorLibraryModule)
        import(ScanProcessModule)

        // Exposed as a tagged constant, so a consumer must ask for the "AppVersion" tag to receive
        // it.
        constant(tag = "AppVersion") with "7.14.5"

        // The set entry resolves SessionManager through its own binding instead of constructing
        // one, so the eager set holds whatever instance that binding yields.
        bind<EagerApplicationLifecycleBound>(tag = "EagerDependencies").inSet() with
                provider { this.instance<SessionManager>() }

        // MileageUnitBinding is handed to provider, so it runs on every request and the unit can
        // differ between lookups.
        bind<MileageFormatter.Unit>(tag = "MileageUnit") with provider(MileageUnitBinding)

        // All three adapters share the "Adapters" set as Any, so a consumer receives them together
        // and cannot ask for one by type; a new adapter needs its own inSet() binding here.
        // instructionkit's models are not in this tree and nothing reads an Instruction, so its
        // adapter stays out of the set until they join.
        // bind<Any>(tag = "Adapters").inSet() with provider {
        //     Instruction.Adapter(
        //         labels = instance<Array<Pair<String, List<String>>>>()
        //                 .toMap(),
        //         resultAdapter = instance<Instruction.Result.Adapter>()
        //     )
        // }

        bind<Any>(tag = "Adapters").inSet() with provider(ProtocolAdapterBinding)
        bind<Any>(tag = "Adapters").inSet() with provider(EventMetaAdapterBinding)

        // One CoreEngagementService per container; the set entry below reuses this instance, so
        // the session listener and direct injections share state.
        bind<CoreEngagementService>() with singleton(creator = CoreEngagementServiceFactory)
        bind<SessionChangeListener>(tag = "SessionChangeListeners").inSet() with
                provider { this.instance<CoreEngagementService>() }
        // WorkerAppEventTracker joins both the eager set and the session-listener set, and both
        // entries resolve through this one binding.
        bind<WorkerAppEventTracker>() with
                applicationLifecycleScopedSingleton(WorkerAppEventTrackerFactory)
        bind<EagerApplicationLifecycleBound>(tag = "EagerDependencies").inSet() with
                provider { this.instance<WorkerAppEventTracker>() }
        bind<SessionChangeListener>(tag = "SessionChangeListeners").inSet() with
                provider { this.instance<WorkerAppEventTracker>() }
        // foregroundTracker's type is inferred from the ForegroundSupervisor constructor, while
        // the background supervisor is pinned to BackgroundFunnelTrackingService explicitly.
        bind<ForegroundSupervisor>() with
                applicationLifecycleScopedSingleton {
                    ForegroundSupervisor(
                        foregroundTracker = instance(),
                        backgroundSupervisor = instance<BackgroundFunnelTrackingService>()
                    )
                }
        bind<EagerApplicationLifecycleBound>(tag = "EagerDependencies").inSet() with
                provider { this.instance<ForegroundSupervisor>() }
        // VinValidator takes no arguments, so a single instance per container serves every
        // request.
        bind<VinValidator>() with singleton { VinValidator() }
        // one instance per Activity
        bind<UserAuthHintService>() with
                // ActivityRetainedScope keeps the instance across configuration changes of the
                // same Activity, and context here is that Activity.
                scoped(ActivityRetainedScope).singleton {
                    UserAuthHintService.GooglePlayHintService(context)
                }
        // Plain provider: every request builds a new AndroidActiveRecallLauncher around a freshly
        // resolved dependency.
        bind<ActiveRecallLauncher>() with
                provider {
                    AndroidActiveRecallLauncher(this.instance())
                }

        bind<SupportMailer>() with
                scoped(ActivityRetainedScope).singleton {
                    // userEmail is read once when the scoped instance is created; with no session
                    // or no user it is null, and a later login does not update this instance until
                    // the activity scope ends.
                    AndroidSupportMailer(
                        userEmail = instance<SessionManager>().getSession()?.user?.email,
                        supportEmailProvider = instance(),
                        activity = context,
                        mailer = instance(),
                        appEventService = instance()
                    )
                }
        // PreferencesStore is a container singleton, so every consumer shares the same store
        // object.
        bind<PreferencesStore>() with singleton { PreferencesStore(instance()) }
        bind<BuyPartsLauncher>() with
                // Both trailing arguments are inferred from BuyPartsLauncher's constructor; the
                // Activity context ties the instance to the activity-retained scope.
                scoped(ActivityRetainedScope).singleton { BuyPartsLauncher(context, instance(), instance()) }
        // A new RecentPull is built on each request, wrapping whatever the inferred dependency's
        // own binding returns.
        bind<RecentPull>() with
                provider { RecentPull(this.instance()) }
    }
