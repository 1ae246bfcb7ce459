/*
 * Holds navigation or intent arguments as an immutable string-keyed map. Arguments can be merged,
 * filtered, read back with typed casts and turned into a Bundle or Intent extras.
 */
package com.jalrirel.android.framework.controller

import android.content.Intent
import android.os.Bundle

import java.io.Serializable

data class Arguments(
    val raw: Map<String, Any>
) {
    /**
     * On duplicate keys the right-hand side wins, so {a=1} + {a=2} gives {a=2}.
     */
    operator fun plus(arguments: Arguments) = Arguments(raw + arguments.raw)

    /**
     * Keys that are absent are skipped, and calling with no keys gives empty Arguments.
     */
    fun slice(vararg keys: String) = Arguments(
        raw.filterKeys { it in keys }
    )

    /**
     * A missing key and a value of another type both give null. For example, an Int stored under
     * "id" makes get<String>("id") return null.
     */
    inline fun <reified T : Any> get(key: String): T? = raw[key] as? T

    inline fun <reified T : Any> getOrThrow(key: String): T = get<T>(key)
        ?: throw IllegalArgumentException("Expected key $key of type ${T::class.java} in arguments $this")

    /**
     * String and the boxed primitives are also Serializable, so they must be matched before the
     * Serializable branch to reach their typed putters. Any other value fails the whole
     * conversion.
     */
    fun toBundle(): Bundle {
        return Bundle().also { bundle ->
            raw.forEach { (key, value) ->
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Serializable -> bundle.putSerializable(key, value)
                    else -> throw IllegalArgumentException(
                        "Invalid key $key of type $value in Arguments $bundle"
                    )
                }
            }
        }
    }

    fun addToIntent(intent: Intent): Intent {
        // putExtras adds the bundle to the intent's existing extras and returns that same intent.
        return intent.putExtras(toBundle())
    }
}
