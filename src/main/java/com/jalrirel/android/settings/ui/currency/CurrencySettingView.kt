/*
 * A row for the display currency. It shows the view model's currency code, and on tap offers every
 * available currency in a single-choice list, sending the one picked to the view model.
 */
package com.jalrirel.android.settings.ui.currency

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.BaseSettingView
import java.util.Currency

class CurrencySettingView(context: Context) : BaseSettingView(context) {
    private val viewModel: CurrencySettingViewModel by viewModel { arguments }

    /**
     * Sorted by code so the list order stays fixed and a picked index maps back to the same
     * currency; built on first tap.
     */
    private val currencies by lazy { Currency.getAvailableCurrencies().sortedBy { it.currencyCode } }

    init {
        setTitle(R.string.setting_currency)
        setOnClickListener {
            // If the current currency is not among the available ones, indexOf gives -1 and no
            // item is checked.
            askForChoice(R.string.setting_currency, currencies.map { "${it.currencyCode} ${it.displayName}" }, currencies.indexOf(viewModel.currentState)) {
                viewModel.currencySelected(currencies[it])
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposeOnDetach(viewModel.getStateStream().subscribe { setValue(it.currencyCode) })
    }
}
