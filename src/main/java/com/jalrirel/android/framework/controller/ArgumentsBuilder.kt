/*
 * Collects String, Int and Serializable entries into a mutable map for Arguments, and each put
 * returns the builder for chaining. A later put with the same key replaces the earlier value.
 */
package com.jalrirel.android.framework.controller

import java.io.Serializable

class ArgumentsBuilder {
    private val map = mutableMapOf<String, Any>()

    fun build(): Arguments {
        // Arguments keeps this map itself, so puts made after build also show up in the built
        // Arguments.
        return Arguments(map)
    }

    fun put(key: String, value: String) = this.apply {
        map[key] = value
    }

    /**
     * A null value leaves the key absent and keeps any earlier value for it.
     */
    fun optionallyPut(key: String, value: String?) = this.apply {
        value?.let { put(key, it) }
    }

    fun put(key: String, value: Int) = this.apply {
        map[key] = value
    }

    fun optionallyPut(key: String, value: Int?) = this.apply {
        value?.let { put(key, it) }
    }

    fun put(key: String, value: Serializable) = this.apply {
        map[key] = value
    }
}
