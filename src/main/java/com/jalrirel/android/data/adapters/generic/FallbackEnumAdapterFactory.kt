/*
 * Wraps Moshi's usual adapter for any unqualified enum that has a constant marked with
 * FallbackEnumValue, so that a value matching no constant reads as that marked constant instead of
 * failing. Writing goes straight through to the usual adapter.
 */
package com.jalrirel.android.data.adapters.generic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads an unknown value of an enum that marks one constant with [FallbackEnumValue] as that constant.
 */
class FallbackEnumAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = Types.getRawType(type)
        // An enum used with a qualifier is declined and left to whatever adapter that qualifier
        // brings.
        if (!rawType.isEnum || annotations.isNotEmpty()) return null
        // Enum constants are static fields, so the marker is looked for on the field; an enum with
        // no marked constant is declined.
        val fallbackName = rawType.fields.firstOrNull {
            it.isEnumConstant && it.isAnnotationPresent(FallbackEnumValue::class.java)
        }?.name ?: return null
        // The field name is the constant's Kotlin name, so it is matched against Enum.name and not
        // against its @Json name.
        val fallback = rawType.enumConstants.first { (it as Enum<*>).name == fallbackName }
        val delegate = moshi.nextAdapter<Any>(this, type, annotations)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                // The whole value is read first, so the reader sits past it whether or not the
                // delegate then fails.
                val json = reader.readJsonValue()
                return try {
                    // Example: for ApiException.Type, "not_found" reads as NOT_FOUND, while
                    // "teapot" makes the delegate throw and reads as UNKNOWN.
                    delegate.fromJsonValue(json)
                } catch (e: JsonDataException) {
                    fallback
                }
            }

            override fun toJson(writer: JsonWriter, value: Any?) = delegate.toJson(writer, value)
        }
    }
}
