/*
 * Holds whether Bluetooth classic is forced. The state starts from PreferencesStore, and each
 * change is persisted under setting_force_bluetooth_classic before the new state is emitted.
 */
package com.jalrirel.android.settings.ui.bluetoothtype

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.stores.PreferencesStore

class DefaultForceBluetoothClassicSettingViewModel(private val preferencesStore: PreferencesStore) : ViewModel(),
    ForceBluetoothClassicSettingViewModel, StatefulViewModel<Boolean> by StatefulViewModelImplementation() {

    init {
        // Read once at creation; changes persisted elsewhere later do not reach this state.
        setState(preferencesStore.settingForceBluetoothClassic)
    }

    override fun forceClassicChanged(forceClassic: Boolean) {
        preferencesStore.persistenceService.setSingle("setting_force_bluetooth_classic", forceClassic, Boolean::class.java)
        setState(forceClassic)
    }
}
