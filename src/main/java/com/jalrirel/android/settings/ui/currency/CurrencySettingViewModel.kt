package com.jalrirel.android.settings.ui.currency

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import java.util.Currency

/**
 * The currency setting; its state is the currency prices are shown in.
 */
interface CurrencySettingViewModel : StatefulViewModel<Currency> {
    /**
     * Saves the currency and makes it the new state.
     */
    fun currencySelected(currency: Currency)
}
