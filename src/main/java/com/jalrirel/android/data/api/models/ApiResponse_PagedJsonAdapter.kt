/*
 * Reads and writes ApiResponse.Paged values as JSON objects through Moshi. Each of the three
 * fields goes to its own adapter, which is created once in the constructor. Reading accepts keys
 * in any order and ignores unknown keys. If a key repeats, the later value wins. An explicit null
 * or a missing field raises an error. Writing always emits status, data and pagination in that
 * order.
 */
package com.jalrirel.android.data.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ApiResponse_PagedJsonAdapter<T>(
    moshi: Moshi, types: Array<out Type>
) : JsonAdapter<ApiResponse.Paged<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "pagination")

    private val statusAdapter: JsonAdapter<ApiResponse.Status> =
        moshi.adapter(ApiResponse.Status::class.java, emptySet(), "status")

    /**
     * The element type of the list comes from types[0], so the constructor needs at least one type
     * argument. For Paged<User>, this resolves an adapter for List<User>.
     */
    private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(),
            "data")

    private val paginationInfoAdapter: JsonAdapter<PaginationInfo> =
        moshi.adapter(PaginationInfo::class.java, emptySet(), "pagination")

    override fun toString(): String = "GeneratedJsonAdapter(ApiResponse.Paged)"

    override fun fromJson(reader: JsonReader): ApiResponse.Paged<T> {
        var status: ApiResponse.Status? = null
        var data: List<T>? = null
        var pagination: PaginationInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options: 0 is status, 1 is data and 2 is
            // pagination. An unlisted key gives -1.
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                    reader)
                1 -> data = listOfTNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data",
                    "data", reader)
                2 -> pagination = paginationInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pagination",
                    "pagination", reader)
                -1 -> {
                    // The name and its value are both skipped so that the reader stops at the next
                    // key and not between a key and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run only after the whole object has been consumed. For example,
        // {"status":…,"data":[]} reads without error and then throws missingProperty for
        // pagination.
        return ApiResponse.Paged(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data", "data", reader),
            pagination = pagination ?: throw Util.missingProperty("pagination",
                "pagination", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiResponse.Paged<T>?) {
        // A null value is rejected here instead of being written as JSON null.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status"); statusAdapter.toJson(writer, value.status)
        writer.name("data"); listOfTNullableAnyAdapter.toJson(writer, value.data)
        writer.name("pagination"); paginationInfoAdapter.toJson(writer, value.pagination)
        writer.endObject()
    }
}
