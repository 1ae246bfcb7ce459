/*
 * Gives each class marked with Wrapped an adapter that nests its usual JSON one object deeper,
 * under the annotation's name, and unwraps it on reading. The inner value goes through the next
 * adapter Moshi has for the type, so its own format stays the same.
 */
package com.jalrirel.android.data.adapters.generic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class WrappedAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Types without the annotation are declined and left to other factories.
        val name = Types.getRawType(type).getAnnotation(Wrapped::class.java)?.name ?: return null
        val delegate = moshi.nextAdapter<Any>(this, type, annotations)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                var value: Any? = null
                var found = false
                reader.beginObject()
                while (reader.hasNext()) {
                    // Other keys next to the wrapper are skipped; if the name appears twice, the
                    // later value wins.
                    if (reader.nextName() == name) {
                        value = delegate.fromJson(reader)
                        found = true
                    } else {
                        reader.skipValue()
                    }
                }
                reader.endObject()
                // Example: with @Wrapped("user"), {"meta":1,"user":{...}} reads the inner object,
                // while {"meta":1} fails here after the whole object has been consumed.
                if (!found) throw JsonDataException("missing wrapper $name at ${reader.path}")
                return value
            }

            override fun toJson(writer: JsonWriter, value: Any?) {
                writer.beginObject().name(name)
                delegate.toJson(writer, value)
                writer.endObject()
            }
        }
    }
}
