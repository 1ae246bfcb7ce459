/*
 * Converts objects and lists to and from JSON with Moshi, and carries that JSON as string extras
 * on an Intent. Each call builds a fresh adapter for the given class, or for a List of it, made
 * null-safe and set to write null properties. The Extra variants only read or write the string
 * extra and hand off to the plain methods.
 */
package com.jalrirel.android.data.serialization

import android.content.Intent
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MoshiSerializationService(
    val moshi: Moshi
) : SerializationService {

    override fun <T> deserialize(json: String, c: Class<T>): T? {
        // nullSafe makes a JSON null literal decode to null instead of failing.
        return moshi.adapter(c).nullSafe().serializeNulls().fromJson(json)
    }

    override fun <T> deserializeExtra(intent: Intent, key: String, c: Class<T>): T? {
        // A missing extra returns null without any parsing.
        return intent.getStringExtra(key)?.let { deserialize(it, c) }
    }

    override fun <T> deserializeList(json: String, c: Class<T>): List<T>? {
        // Wrapping c in a List parameterized type gives Moshi the element class, which a raw List
        // class would not carry.
        val listType = Types.newParameterizedType(List::class.java, c)
        return moshi.adapter<List<T>>(listType).nullSafe().serializeNulls().fromJson(json)
    }

    override fun <T> deserializeListExtra(intent: Intent, key: String, c: Class<T>): List<T>? {
        return intent.getStringExtra(key)?.let { deserializeList(it, c) }
    }

    override fun <T> serialize(t: T, c: Class<T>): String {
        return moshi.adapter(c).nullSafe().serializeNulls().toJson(t)
    }

    override fun <T> serializeExtra(intent: Intent, key: String, t: T, c: Class<T>) {
        intent.putExtra(key, serialize(t, c))
    }

    override fun <T> serializeList(list: List<out T>, c: Class<T>): String {
        val listType = Types.newParameterizedType(List::class.java, c)
        return moshi.adapter<List<T>>(listType).nullSafe().serializeNulls().toJson(list)
    }

    override fun <T> serializeListExtra(
        intent: Intent,
        key: String,
        list: List<out T>,
        c: Class<T>
    ) {
        intent.putExtra(key, serializeList(list, c))
    }

}
