/*
 * Converts objects and lists to and from JSON strings, either directly or as Intent extras under a
 * key. Every call takes the element class, and each deserializing call may return null.
 */
package com.jalrirel.android.data.serialization

import android.content.Intent

interface SerializationService {
    fun <T> deserialize(json: String, c: Class<T>): T?
    fun <T> deserializeExtra(intent: Intent, key: String, c: Class<T>): T?
    fun <T> deserializeList(json: String, c: Class<T>): List<T>?
    fun <T> deserializeListExtra(intent: Intent, key: String, c: Class<T>): List<T>?
    fun <T> serialize(t: T, c: Class<T>): String
    fun <T> serializeExtra(intent: Intent, key: String, t: T, c: Class<T>)
    fun <T> serializeList(list: List<out T>, c: Class<T>): String
    fun <T> serializeListExtra(intent: Intent, key: String, list: List<out T>, c: Class<T>)
}
