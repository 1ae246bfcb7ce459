/*
 * Keeps the chosen mileage unit in persisted storage under the key mileage_unit_system, and serves
 * it as a MileageUnitStore that falls back to miles while unset.
 */
package com.jalrirel.android.settings.data.stores

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.data.store.PersistingStore
import com.jalrirel.android.presenters.MileageFormatter

class PreferencesMileageUnitStore(persistenceService: PersistenceService) :
    PersistingStore<MileageFormatter.Unit>("mileage_unit_system", MileageFormatter.Unit::class.java, persistenceService),
    MileageUnitStore
