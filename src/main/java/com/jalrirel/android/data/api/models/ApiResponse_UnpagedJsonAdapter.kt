/*
 * Reads and writes ApiResponse.Unpaged values as JSON objects through Moshi. A status adapter and
 * a list adapter handle the two fields and are both built when the adapter is constructed. When
 * reading, keys may come in any order, unknown keys are skipped, and both fields must be present
 * and non-null. Writing produces status followed by data.
 */
package com.jalrirel.android.data.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ApiResponse_UnpagedJsonAdapter<T>(
    moshi: Moshi, types: Array<out Type>
) : JsonAdapter<ApiResponse.Unpaged<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val statusAdapter: JsonAdapter<ApiResponse.Status> =
        moshi.adapter(ApiResponse.Status::class.java, emptySet(), "status")

    /**
     * This throws if types is empty, because types[0] supplies T for the List<T> adapter.
     */
    private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(),
            "data")

    override fun toString(): String = "GeneratedJsonAdapter(ApiResponse.Unpaged)"

    override fun fromJson(reader: JsonReader): ApiResponse.Unpaged<T> {
        var status: ApiResponse.Status? = null
        var data: List<T>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the status key appears again, its value overwrites the one read earlier.
                0 -> status = statusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)

                // An explicit "data": null fails here with unexpectedNull, while an empty array
                // gives an empty list.
                1 -> data = listOfTNullableAnyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data", "data", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, an object with only "status" has been fully read by this point but still
        // throws missingProperty for data.
        return ApiResponse.Unpaged(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiResponse.Unpaged<T>?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status"); statusAdapter.toJson(writer, value.status)
        writer.name("data"); listOfTNullableAnyAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
