package com.jalrirel.android.utils

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * The first of the locales the device is set to.
 */
class AndroidCurrentLocaleProvider(private val context: Context) : CurrentLocaleProvider {
    /**
     * If the configuration lists no locale, index 0 is null and the JVM default locale is used
     * instead.
     */
    override fun getCurrentLocale(): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
}
