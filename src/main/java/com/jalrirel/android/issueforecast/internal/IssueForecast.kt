/*
 * Describes a forecast decoded from JSON by Moshi: a display name, lists of mileages and values,
 * and nested issue content with titled resource links.
 */
package com.jalrirel.android.issueforecast.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okhttp3.HttpUrl

/**
 * Moshi's generated adapter throws when a non-null field is missing or null, and nothing here
 * checks that the two lists match in length.
 */
@JsonClass(generateAdapter = true)
data class IssueForecast(
    @Json(name = "display_name") val displayName: String,
    @Json(name = "mileages") val mileages: List<Int>,
    @Json(name = "values") val values: List<Float>,
    @Json(name = "issue_content") val issueContent: IssueContent
) {
    /**
     * Only id, definition and meaning are required, and the other fields decode to null when
     * absent.
     */
    @JsonClass(generateAdapter = true)
    data class IssueContent(
        @Json(name = "id") val id: Int,
        @Json(name = "definition") val definition: String,
        @Json(name = "meaning") val meaning: String,
        @Json(name = "severity") val severity: Int?,
        @Json(name = "severity_info") val severityInfo: String?,
        @Json(name = "how_to_diagnose") val howToDiagnose: String?,
        @Json(name = "primary_video") val primaryVideo: HttpUrl?,
        @Json(name = "causes") val causes: List<String>?,
        @Json(name = "symptoms") val symptoms: List<String>?,
        @Json(name = "resource_links") val resourceLinks: List<ResourceLink>?
    )

    /**
     * Decoding url needs an HttpUrl adapter registered with Moshi.
     */
    @JsonClass(generateAdapter = true)
    data class ResourceLink(
        @Json(name = "title") val title: String,
        @Json(name = "url") val url: HttpUrl
    )
}
