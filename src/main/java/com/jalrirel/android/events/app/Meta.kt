/*
 * Gathers an app event's properties in a map; the typed setters accept only strings, numbers and
 * booleans, but data can still be written directly.
 */
package com.jalrirel.android.events.app

/**
 * The properties sent along with an app event.
 */
class Meta {
    val data: MutableMap<String, Any?> = mutableMapOf()

    operator fun set(key: String, value: String) { data[key] = value }
    operator fun set(key: String, value: Int) { data[key] = value }
    operator fun set(key: String, value: Long) { data[key] = value }
    operator fun set(key: String, value: Double) { data[key] = value }
    operator fun set(key: String, value: Boolean) { data[key] = value }
}
