/*
 * Pairs an amount with a java.util.Currency, adds values of the same currency, and renders them as
 * localized currency text. The nested adapter lets Moshi read and write the currency as its ISO
 * code string.
 */
package com.jalrirel.android.data.models

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
data class Money(
    @Json(name = "amount") val amount: Double,
    @Json(name = "currency") val currency: Currency
) {
    /**
     * Moshi has no built-in Currency adapter, so this object must be added to the Moshi builder.
     */
    object CurrencyAdapter {
        @ToJson fun toJson(currency: Currency): String {
            return currency.currencyCode
        }

        @FromJson fun fromJson(json: String): Currency {
            return Currency.getInstance(json)
        }
    }

    operator fun plus(money: Money): Money {
        // A currency mismatch throws IllegalArgumentException rather than mixing units.
        require(this.currency == money.currency) { "Can't add different currencies ${this.currency} and ${money.currency}" }

        return this.copy(
            amount = this.amount + money.amount
        )
    }


    fun format(locale: Locale = Locale.getDefault(), omitFractional: Boolean = false): String {
        val formatter = NumberFormat.getCurrencyInstance(locale)
        // With zero fraction digits, the formatter rounds the amount to a whole unit.
        if (omitFractional) formatter.maximumFractionDigits = 0
        formatter.currency = currency
        return formatter.format(amount)
    }

    companion object {
        val USD: Currency = Currency.getInstance("USD")
    }
}
