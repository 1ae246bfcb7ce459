package com.jalrirel.android.bluetoothdisabled

/**
 * Warns the user that Bluetooth is off, when it is time to.
 */
interface BluetoothWarningLaunchHelper {
    /**
     * Returns nothing, so callers cannot tell whether a warning was shown.
     */
    fun attemptLaunch()
}
