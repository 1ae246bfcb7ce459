package com.jalrirel.android.backgroundprotection

import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/**
 * Turns background protection (scanning while in a vehicle) off and on again.
 */
interface BackgroundProtectionViewModel : StatefulViewModel<BackgroundProtectionViewModel.State> {
    /**
     * The reason may be null; the settings switch disables without one.
     */
    fun disableBackgroundProtection(reason: String?)

    fun enableBackgroundProtection()

    enum class State {
        ENABLED,
        DISABLED
    }
}
