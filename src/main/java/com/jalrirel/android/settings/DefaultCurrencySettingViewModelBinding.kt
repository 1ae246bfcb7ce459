/*
 * Supplies the currency setting view model: inside an activity binding context, the CurrencyStore
 * is resolved from Kodein and handed to DefaultCurrencySettingViewModel.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.data.store.CurrencyStore
import com.jalrirel.android.settings.ui.currency.DefaultCurrencySettingViewModel
import org.kodein.di.generic.instance

val DefaultCurrencySettingViewModelBinding: ActivityBindingContext.() -> DefaultCurrencySettingViewModel = {
    val currencyStore = instance<CurrencyStore>()
    DefaultCurrencySettingViewModel(currencyStore)
}
