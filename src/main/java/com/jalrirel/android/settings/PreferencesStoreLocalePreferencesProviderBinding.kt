/*
 * Assembles the locale preferences provider from two stores resolved through Kodein, passing the
 * CurrencyStore first and the MileageUnitStore second.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.data.store.CurrencyStore
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import com.jalrirel.android.settings.data.utils.PreferencesStoreLocalePreferencesProvider
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * The store is requested as MileageUnitStore, not PreferencesMileageUnitStore, so the provider
 * gets whatever is bound to that type.
 */
val PreferencesStoreLocalePreferencesProviderBinding: NoArgSimpleBindingKodein<Any?>.() -> PreferencesStoreLocalePreferencesProvider = {
    val currencyStore = instance<CurrencyStore>()
    val mileageUnitStore = instance<MileageUnitStore>()
    PreferencesStoreLocalePreferencesProvider(currencyStore, mileageUnitStore)
}
