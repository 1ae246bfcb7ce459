/*
 * Binds each piece with its own lifetime. Each AddSensorUtil lookup gets a new one. The engagement
 * tracker and onboarding helpers live one per retained activity scope, and the Firebase scanner
 * and onboarding flags are app-wide singletons. The engagement tracker and the view model both
 * read their config from the host activity's arguments, so that activity must have been started
 * with them.
 */
package com.jalrirel.android.sensor.ui

import com.google.firebase.ml.vision.FirebaseVision
import com.jalrirel.android.barcodescanner.services.BarcodeScanner
import com.jalrirel.android.barcodescanner.services.FirebaseBarcodeScanner
import com.jalrirel.android.deeplink.SensorOnBoardingFlags
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.main2.mainpull.MainPullAddSensor
import com.jalrirel.android.sensor.SensorAddOnBoarding
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorEngagement
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorViewModel
import com.jalrirel.android.sensor.ui.addsensor.internal.toAddSensorConfig
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import session.access.getSession
import unnamed.FirebaseBarcodeScannerFactory

/**
 * Adding a sensor: the flow's screen and view model, its QR code reader, and the services that
 * start it.
 */
val AddSensorModule = Kodein.Module("AddSensorModule") {
    // provider creates a new JustAddSensor on every lookup.
    bind<AddSensorUtil>() with provider { JustAddSensor() }
    bind<AddSensorEngagement>() with scoped(ActivityRetainedScope).singleton {
        // The context is cast to BaseActivity, so this binding resolves only inside a BaseActivity
        // scope.
        AddSensorEngagement(instance(), (context as BaseActivity).arguments.toAddSensorConfig())
    }
    bind<AddSensorViewModel>() with viewModel {
        // The instances fill the constructor in order: repository, engagement, logger.
        AddSensorViewModel(it.arguments.toAddSensorConfig(), it.getSession(), it.instance(), it.instance(), it.instance())
    }
    // One barcode detector is shared by the whole app.
    bind<FirebaseBarcodeScanner>() with singleton { FirebaseBarcodeScanner(FirebaseVision.getInstance().visionBarcodeDetector) }
    // The scanner comes from FirebaseBarcodeScannerFactory's scannerProvider, reinterpreted by
    // asCreator below.
    bind<BarcodeScanner>() with provider(FirebaseBarcodeScannerFactory.scannerProvider.asCreator())
    bind<SensorOnBoardingFlags>() with singleton { SensorOnBoardingFlags() }
    bind<SensorAddOnBoarding>() with scoped(ActivityRetainedScope).singleton { SensorAddOnBoarding(context, instance(), instance(), instance()) }
    bind<MainPullAddSensor>() with scoped(ActivityRetainedScope).singleton { MainPullAddSensor(context, instance()) }
}

/**
 * Reinterprets the factory as the no-argument creator that provider() takes; the compiler cannot
 * check the function's type arguments.
 */
@Suppress("UNCHECKED_CAST")
private fun FirebaseBarcodeScannerFactory.asCreator() = this as NoArgSimpleBindingKodein<Any?>.() -> BarcodeScanner
