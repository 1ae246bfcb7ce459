/*
 * Binds the Bluetooth warning: a notification builder, and a launch helper given a fixed
 * notification id.
 */
package com.jalrirel.android.bluetoothdisabled

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * Passed to the launch helper as the warning notification's id; it must not clash with the app's
 * other notification ids.
 */
private const val BLUETOOTH_WARNING_NOTIFICATION_ID = 7201

val BluetoothWarningModule = Kodein.Module("BluetoothWarningModule") {
    bind<BluetoothWarningNotificationProvider>() with provider { BluetoothWarningNotificationProvider.Default(instance()) }
    bind<BluetoothWarningLaunchHelper>() with provider {
        AndroidBluetoothWarningLaunchHelper(instance(), instance(), instance(), instance(), BLUETOOTH_WARNING_NOTIFICATION_ID)
    }
}
