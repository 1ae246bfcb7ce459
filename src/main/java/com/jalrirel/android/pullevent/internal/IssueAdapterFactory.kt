/*
 * Moshi factory that picks the Issue subtype by reading ahead to its type field before it reads
 * the object.
 */
package com.jalrirel.android.pullevent.internal

import com.jalrirel.android.pullevent.models.Issue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads an [Issue] as a DtcIssue when its "issue_type" is "dtc", else as an UnknownIssue.
 */
internal object IssueAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returns null for anything but an unannotated Issue, so Moshi tries its other factories.
        if (Types.getRawType(type) != Issue::class.java || annotations.isNotEmpty()) return null
        val dtc = moshi.adapter(Issue.DtcIssue::class.java)
        val unknown = moshi.adapter(Issue.UnknownIssue::class.java)
        return object : JsonAdapter<Issue>() {
            override fun fromJson(reader: JsonReader): Issue? {
                // peekJson reads ahead without using up the input, so the real reader still sits
                // at the start of the object for the chosen adapter.
                val issueType = reader.peekJson().use { peek ->
                    peek.beginObject()
                    var found: String? = null
                    // Stops at the first issue_type; a missing field or any value but dtc goes to
                    // UnknownIssue.
                    while (found == null && peek.hasNext()) {
                        if (peek.nextName() == "issue_type") found = peek.nextString() else peek.skipValue()
                    }
                    found
                }
                return if (issueType == "dtc") dtc.fromJson(reader) else unknown.fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: Issue?) = when (value) {
                is Issue.DtcIssue -> dtc.toJson(writer, value)
                is Issue.UnknownIssue -> unknown.toJson(writer, value)
                // nullSafe already handles null, so this branch only keeps the when exhaustive.
                null -> { writer.nullValue(); Unit }
            }
        }.nullSafe()
    }
}
