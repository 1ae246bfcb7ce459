/*
 * Creates the view model for the force Bluetooth classic setting within an activity binding
 * context.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.settings.ui.bluetoothtype.DefaultForceBluetoothClassicSettingViewModel
import com.jalrirel.android.stores.PreferencesStore
import org.kodein.di.generic.instance

/**
 * Only the PreferencesStore is resolved from Kodein, and it is the view model's sole constructor
 * argument.
 */
val DefaultForceBluetoothClassicSettingViewModelBinding: ActivityBindingContext.() -> DefaultForceBluetoothClassicSettingViewModel = {
    val preferencesStore = instance<PreferencesStore>()

    DefaultForceBluetoothClassicSettingViewModel(preferencesStore)
}
