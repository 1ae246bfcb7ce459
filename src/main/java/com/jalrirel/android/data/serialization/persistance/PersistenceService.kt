/*
 * Stores values under string keys as JSON text, while subclasses supply the raw storage through
 * getJson, setJson and clear. Getters read the stored string and decode it with the
 * SerializationService, and return null when nothing is stored. The set methods encode first and
 * then write, all under one shared ReentrantLock so that concurrent writes do not interleave.
 * Reads take no lock.
 */
package com.jalrirel.android.data.serialization.persistance

import com.jalrirel.android.data.serialization.SerializationService
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class PersistenceService(private val serializationService: SerializationService) {

    private val lock = ReentrantLock()

    fun <T : Any> getList(key: String, clazz: Class<T>): List<T>? {
        val json = getJson(key)
        // A JSON null stored under the key also decodes to null.
        return json?.let { serializationService.deserializeList(json, clazz) }
    }

    fun <T : Any> getSingle(key: String, clazz: Class<T>): T? {
        val json = getJson(key)
        return json?.let { serializationService.deserialize(json, clazz) }
    }

    fun <T : Any> setList(key: String, list: List<T>, clazz: Class<T>) = lock.withLock {
        setJson(key, serializationService.serializeList(list, clazz))
    }

    // A null value removes the stored entry instead of writing one.
    fun <T : Any> setOptionalSingle(key: String, value: T?, clazz: Class<T>) = lock.withLock {
        if (value == null) {
            // This runs under the setter lock, but calling clear directly takes no lock.
            clear(key)
        } else {
            setJson(key, serializationService.serialize(value, clazz))
        }
    }

    fun <T : Any> setSingle(key: String, value: T, clazz: Class<T>) = lock.withLock {
        setJson(key, serializationService.serialize(value, clazz))
    }

    /** A value kept as a plain string rather than JSON, as the migrations keep "unique_id" and "currency". */
    fun getString(key: String): String? = getJson(key)

    /**
     * The value is written without JSON encoding, so read it back with getString rather than
     * getSingle.
     */
    fun setString(key: String, value: String) = lock.withLock { setJson(key, value) }

    abstract fun clear(key: String)

    /**
     * Implementations return null for an absent key, which is how the get methods yield null.
     */
    protected abstract fun getJson(key: String): String?

    protected abstract fun setJson(key: String, value: String)

}
