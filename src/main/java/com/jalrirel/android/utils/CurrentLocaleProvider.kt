/*
 * Supplies callers with a single Locale treated as current.
 */
package com.jalrirel.android.utils

import java.util.Locale

interface CurrentLocaleProvider {
    fun getCurrentLocale(): Locale
}
