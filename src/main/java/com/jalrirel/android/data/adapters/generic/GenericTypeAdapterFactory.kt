/*
 * Reads and writes a polymorphic base class through Moshi by a discriminator field in each JSON
 * object. `create` turns each class in `typeMap` into either its Kotlin object singleton, found
 * through a static `INSTANCE` field, or the next adapter in Moshi's chain. It also resolves a
 * fallback and hands everything to `Adapter`. On reading, `Adapter` scans a peeked copy for the
 * key, then consumes the real object with the chosen branch. On writing, it finds the key by
 * reverse lookup and either writes only the key or flattens the delegate's fields beside it.
 */
package com.jalrirel.android.data.adapters.generic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Moshi factory for a polymorphic [baseClass]: the concrete subtype is chosen by the value
 * stored under [typeKey] in the JSON object, looked up in [typeMap].
 */
open class GenericTypeAdapterFactory<T : Any>
(
    private val baseClass: Class<T>,
    private val typeKey: String = "type",
    private val typeMap: Map<String, Class<out T>>,
    private val defaultType: Class<out T>? = null,
    private val writeTypeToJson: Boolean = true
) : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only an exact `Class` equal to `baseClass` is handled; a subclass or a parameterized
        // `Type` gets null, so Moshi moves on to other factories.
        if ((type as? Class<*>) != baseClass) return null

        val delegates = mutableMapOf<Class<out T>, JsonAdapter<out T>>()
        val sealedObjectValues = mutableMapOf<Class<out T>, T>()

        for (cls in typeMap.values) {
            // kotlin object class or delegate
            val objectInstanceFieldValue = try { cls.getField("INSTANCE").let { if (it?.type == cls) it else null }?.get(null) } catch (e: NoSuchFieldException) { null }catch (e: IllegalArgumentException) { null }catch (e: IllegalAccessException) { null }
            // A class counts as a singleton only when its public static `INSTANCE` field has the
            // class's own type; each caught exception leaves the value null, so the class gets a
            // delegate instead.
            if (objectInstanceFieldValue != null) {
                @Suppress("UNCHECKED_CAST")
                sealedObjectValues[cls] = objectInstanceFieldValue as T
            }
            else {
                // `nextAdapter` searches only the factories after this one, so the adapter is
                // built without this factory.
                val adapter = moshi.nextAdapter<T>(this, cls, annotations)
                delegates[cls] = adapter
            }
        }

        // A `defaultType` that is a singleton listed in `typeMap` reuses its instance; any other
        // `defaultType` gets an adapter from the full chain.
        val default = when {
            defaultType == null -> Default.None
            sealedObjectValues[defaultType] != null -> {
                Default.Object(sealedObjectValues[defaultType])
            }
            else -> Default.Delegate(moshi.adapter<T>(defaultType))
        }


        return Adapter(typeKey, typeMap, delegates, sealedObjectValues, default, writeTypeToJson)
    }

    private sealed class Default {
        object None: Default()
        class Object<T>(val value: T): Default()
        class Delegate<T>(val delegate: JsonAdapter<T>): Default()
    }

    private class Adapter<T : Any>(
        val typeKey: String,
        val typeMap: Map<String, Class<out T>>,
        val delegates: Map<Class<out T>, JsonAdapter<out T>>,
        val sealedObjectValues: Map<Class<out T>, T>,
        val default: Default,
        val writeTypeToJson: Boolean
    ): JsonAdapter<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(jsonReader: JsonReader): T? {
            // The peeked reader moves independently, so `jsonReader` stays at the object's start
            // and the chosen branch reads the whole object, type field included.
            val peeked = jsonReader.peekJson()
            peeked.beginObject()
            while (peeked.hasNext()) {
                if (peeked.nextName() == typeKey) {
                    val typeString = peeked.nextString()
                    peeked.close()
                    // An unmapped string gives a null class, which matches nothing in either map
                    // and falls through to `default`.
                    val typeCls = typeMap[typeString]

                    // sealed object, skip to end entity and return value
                    val sealedObjectValue = sealedObjectValues[typeCls]
                    if (sealedObjectValue != null) {
                        // The real object's fields are consumed so the reader ends just after it,
                        // as if the singleton had been parsed.
                        jsonReader.beginObject()
                        while (jsonReader.hasNext()) {
                            jsonReader.skipName()
                            jsonReader.skipValue()
                        }
                        jsonReader.endObject()
                        return sealedObjectValue
                    }

                    val delegate = delegates[typeCls]
                    if (delegate != null) {
                        // The delegate reads the original object, which still contains the type
                        // field.
                        return delegate.fromJson(jsonReader)
                    }
                    // delegate unknown type
                    return when(default) {
                        is Default.Object<*> -> {
                            // skip to end entity and return value
                            jsonReader.beginObject()
                            while (jsonReader.hasNext()) {
                                jsonReader.skipName()
                                jsonReader.skipValue()
                            }
                            jsonReader.endObject()
                            default.value as T
                        }
                        is Default.None -> throw JsonDataException("no class supplied for type $typeString")
                        is Default.Delegate<*> -> default.delegate.fromJson(jsonReader) as T
                    }
                }
                // Values under other names are skipped; the key may appear anywhere in the object,
                // e.g. after several fields.
                peeked.skipValue()
            }
            peeked.close()
            // An object without the key fails here before `jsonReader` has been advanced.
            throw JsonDataException("expected type key $typeKey not found.")
        }

        @Suppress("UNCHECKED_CAST")
        override fun toJson(writer: JsonWriter, value: T?) {
            when {
                value == null -> {
                    writer.nullValue()
                }
                else -> {
                    val valCls = value.javaClass
                    // Matching uses the exact runtime class, so an unlisted subclass of a mapped
                    // class throws. If two keys map to one class, the first in the map's iteration
                    // order is written.
                    val typeString = typeMap.entries.firstOrNull { it.value == valCls }?.key ?: throw JsonDataException("no class supplied for type $valCls")

                    // sealed object, only the type is written
                    if (sealedObjectValues[valCls] != null) {
                        writer.beginObject()
                        // With `writeTypeToJson` false, a singleton is written as an empty object.
                        if (writeTypeToJson) writer.name(typeKey).value(typeString)
                        writer.endObject()
                        return
                    }

                    // write json with delegate
                    val delegate = delegates[valCls] as? JsonAdapter<T>
                    if (delegate != null) {
                        writeWithDelegate(writer, value, delegate, typeString)
                        return
                    }

                    // else, write with default Adapter[T] and fail if no default
                    when(default) {
                        is Default.Object<*> -> {
                            // Writes an object holding only the type field, like the singleton
                            // branch.
                            writer.beginObject()
                            if (writeTypeToJson) writer.name(typeKey).value(typeString)

                            writer.endObject()
                        }
                        is Default.None -> throw JsonDataException("no class supplied for type $valCls")
                        is Default.Delegate<*> -> writeWithDelegate(writer, value, default.delegate as JsonAdapter<T>, typeString)
                    }
                }
            }
        }

        /**
         * `beginFlatten` suppresses the delegate's own object braces, so its fields join the
         * object already holding the key: a delegate writing `{"r":2}` under type "circle" yields
         * `{"type":"circle","r":2}`. With `writeTypeToJson` false, the delegate's output is
         * written unchanged.
         */
        private fun writeWithDelegate(writer: JsonWriter, value: T, delegate: JsonAdapter<T>, typeString: String) {
            if (writeTypeToJson) {
                writer.beginObject()
                writer.name(typeKey).value(typeString)
                // flatten the delegate's object into the one holding the type key
                val token = writer.beginFlatten()
                delegate.toJson(writer, value)
                writer.endFlatten(token)
                writer.endObject()
            }
            else delegate.toJson(writer, value)
        }
    }
}
