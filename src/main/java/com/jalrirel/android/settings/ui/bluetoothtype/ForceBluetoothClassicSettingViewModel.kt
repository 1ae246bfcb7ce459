package com.jalrirel.android.settings.ui.bluetoothtype

import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/**
 * Whether the sensor is always reached over Bluetooth classic rather than Bluetooth LE.
 */
interface ForceBluetoothClassicSettingViewModel : StatefulViewModel<Boolean> {
    /**
     * Persists the choice and makes it the new state.
     */
    fun forceClassicChanged(forceClassic: Boolean)
}
