package com.jalrirel.android.data.store

import com.jalrirel.android.data.models.Money
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import java.util.Currency

/**
 * The currency the user chose for prices, US dollars until they choose one.
 */
class CurrencyStore(persistenceService: PersistenceService) :
    PersistingStore<Currency>("currency", Currency::class.java, persistenceService) {

    val currentValueOrDefault: Currency
        get() = value.optionalValue ?: Money.USD
}
