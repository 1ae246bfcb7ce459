package com.jalrirel.android.data.store

import com.jalrirel.android.data.models.Money
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import java.util.Currency

/**
 * The currency the user chose for prices, US dollars until they choose one. It is kept as its
 * plain code ("EUR"), the form the migrations keep it in.
 */
class CurrencyStore(private val persistenceService: PersistenceService) :
    PersistingStore<Currency>("currency", Currency::class.java, persistenceService) {

    val currentValueOrDefault: Currency
        get() = value.optionalValue ?: Money.USD

    /**
     * Currency.getInstance throws IllegalArgumentException for a stored code it doesn't know.
     */
    override fun read(): Currency? = persistenceService.getString("currency")?.let { Currency.getInstance(it) }

    /**
     * Clearing on null, rather than storing something, makes read() return null afterwards.
     */
    override fun write(value: Currency?) =
        if (value == null) persistenceService.clear("currency") else persistenceService.setString("currency", value.currencyCode)
}
