/*
 * Reading accepts the fields in any order and skips unknown keys. Missing keys take defaults: no
 * items, page 0 and no total. The item list is read and written through Moshi's adapter for a List
 * of the first type argument. The id-keyed map is then rebuilt with addItems, and writing emits
 * the map's values in their stored order.
 */
package com.jalrirel.android.data.adapters.generic

import com.jalrirel.android.data.api.models.ApiPagable
import com.jalrirel.android.data.api.models.ApiPagedCollection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Writes an ApiPagedCollection as {"items": [...], "last_loaded_page": n, "total_pages": n|null}.
 */
class ApiPagedCollectionAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try the next factory, and a raw ApiPagedCollection gives no
        // item type to build an adapter from.
        if (type !is ParameterizedType || type.rawType != ApiPagedCollection::class.java) return null
        // Only the item type is needed; the keys come back from each item's id in addItems.
        val itemsAdapter = moshi.adapter<List<ApiPagable<Any?>>>(
            Types.newParameterizedType(List::class.java, type.actualTypeArguments[0]))
        return object : JsonAdapter<ApiPagedCollection<ApiPagable<Any?>, Any?>>() {
            override fun fromJson(reader: JsonReader): ApiPagedCollection<ApiPagable<Any?>, Any?> {
                var items = emptyList<ApiPagable<Any?>>()
                var lastLoadedPage = 0
                var totalPages: Int? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "items" -> items = itemsAdapter.fromJson(reader).orEmpty()
                        "last_loaded_page" -> lastLoadedPage = reader.nextInt()
                        "total_pages" -> totalPages = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextInt()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // Example: {"items":[a,b,a2],"last_loaded_page":2}, where a2 has a's id, gives
                // page 2, a null total and two entries, with a2 in a's place.
                return ApiPagedCollection<ApiPagable<Any?>, Any?>(lastLoadedPage = lastLoadedPage, totalPages = totalPages)
                    .addItems(items)
            }

            override fun toJson(writer: JsonWriter, value: ApiPagedCollection<ApiPagable<Any?>, Any?>?) {
                writer.beginObject()
                writer.name("items")
                // A null collection throws here; the items are written in the map's insertion
                // order.
                itemsAdapter.toJson(writer, value!!.wrapped.values.toList())
                writer.name("last_loaded_page").value(value.lastLoadedPage)
                writer.name("total_pages").value(value.totalPages)
                writer.endObject()
            }
        }
    }
}
