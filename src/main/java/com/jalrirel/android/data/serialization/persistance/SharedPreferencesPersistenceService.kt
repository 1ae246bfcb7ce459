package com.jalrirel.android.data.serialization.persistance

import android.content.Context
import com.jalrirel.android.data.serialization.SerializationService

/**
 * Keeps each value as JSON in the app's "FIXD" preferences, the file the migrations upgrade.
 */
class SharedPreferencesPersistenceService(
    context: Context,
    serializationService: SerializationService
) : PersistenceService(serializationService) {

    private val preferences = context.getSharedPreferences("FIXD", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background. The in-memory preferences change at once, so getJson
     * right after sees the new value.
     */
    override fun clear(key: String) = preferences.edit().remove(key).apply()

    override fun getJson(key: String): String? = preferences.getString(key, null)

    override fun setJson(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
