/*
 * Tells Kodein how to build the preferences-backed mileage unit store from a PersistenceService
 * resolved out of the container.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.settings.data.stores.PreferencesMileageUnitStore
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * The receiver is a simple no-argument binding, not an activity context.
 */
val PreferencesMileageUnitStoreBinding: NoArgSimpleBindingKodein<Any?>.() -> PreferencesMileageUnitStore = {
    val persistenceService = instance<PersistenceService>()
    PreferencesMileageUnitStore(persistenceService)
}
