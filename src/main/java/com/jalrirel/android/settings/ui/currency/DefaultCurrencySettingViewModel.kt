/*
 * Holds the chosen currency. It starts from the currency store's value or its default, and a
 * selection is saved to the store before it becomes the new state.
 */
package com.jalrirel.android.settings.ui.currency

import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.store.CurrencyStore
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import java.util.Currency

class DefaultCurrencySettingViewModel(private val currencyStore: CurrencyStore) : ViewModel(), CurrencySettingViewModel,
    StatefulViewModel<Currency> by StatefulViewModelImplementation() {

    init {
        setState(currencyStore.currentValueOrDefault)
    }

    override fun currencySelected(currency: Currency) {
        // Stored as a present Optional, so the store now holds an explicit choice.
        currencyStore.setValue(Optional.of(currency))
        setState(currency)
    }
}
