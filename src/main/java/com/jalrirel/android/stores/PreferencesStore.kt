/*
 * Exposes two boolean settings that are read again from persistence on each access.
 */
package com.jalrirel.android.stores

import com.jalrirel.android.data.serialization.persistance.PersistenceService

/**
 * The user's app preferences, read from the persistence service.
 */
class PreferencesStore(val persistenceService: PersistenceService) {
    val settingDisableBackgroundProtection: Boolean
        get() = persistenceService.getSingle("setting_disable_background_protection", Boolean::class.java) ?: false

    val settingForceBluetoothClassic: Boolean
        get() = persistenceService.getSingle("setting_force_bluetooth_classic", Boolean::class.java) ?: false
}
