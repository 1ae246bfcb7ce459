package com.jalrirel.android.settings.data.utils

import com.jalrirel.android.data.store.CurrencyStore
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import java.util.Currency

/**
 * The user's locale preferences, as the settings saved them: the currency and the mileage unit.
 */
class PreferencesStoreLocalePreferencesProvider(
    private val currencyStore: CurrencyStore,
    private val mileageUnitStore: MileageUnitStore
) {
    /**
     * Read from the store on each access, never cached, so it follows the latest saved choice.
     */
    val currency: Currency
        get() = currencyStore.currentValueOrDefault

    /**
     * Miles when the user has chosen no unit.
     */
    val mileageUnit: MileageFormatter.Unit
        get() = mileageUnitStore.currentValueOrDefault
}
