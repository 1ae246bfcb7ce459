/*
 * Models vehicle issues decoded from JSON by Moshi. A sealed base class declares the shared
 * fields, and two generated-adapter data classes, DtcIssue and UnknownIssue, implement them from
 * the same snake_case keys. DtcIssue adds a module type, a DTC type and a code. moduleOrder turns
 * the module type into a sort key, and every UnknownIssue gets Int.MAX_VALUE. Nested enums map
 * lowercase JSON strings to constants, and ResourceLink pairs a title with a URL.
 */
package com.jalrirel.android.pullevent.models

import com.jalrirel.android.data.adapters.generic.FallbackEnumValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okhttp3.HttpUrl
import org.threeten.bp.Instant

/**
 * Because the class is sealed, the when in moduleOrder needs no else branch. Adding a subclass
 * makes that when fail to compile until it gets its own branch.
 */
sealed class Issue {
    abstract val id: Int
    abstract val title: String
    abstract val subtitle: String
    abstract val severity: Int
    /**
     * Both subclasses read this from the JSON key "state", not "certainty".
     */
    abstract val certainty: Certainty
    abstract val simpleDescription: String?
    abstract val advancedDescription: String?
    abstract val primaryVideo: HttpUrl?
    abstract val resourceLinks: List<ResourceLink>
    abstract val causes: List<Cause>
    abstract val consequences: List<String>
    abstract val commonality: Commonality?
    abstract val startedAt: Instant?

    // Sort key: DTC issues by module declaration order, unknown issues last
    val moduleOrder: Int
        get() = when (this) {
            is DtcIssue -> this.moduleType.ordinal
            is UnknownIssue -> Int.MAX_VALUE
        }

    /**
     * Each constant matches one lowercase string in the "state" field.
     */
    enum class Certainty {
        @Json(name = "detected") DETECTED,
        @Json(name = "predicted") PREDICTED,
        @Json(name = "possible") POSSIBLE
    }

    @JsonClass(generateAdapter = true)
    data class DtcIssue(
        @Json(name = "id") override val id: Int,
        @Json(name = "issue_type") val issueType: String,
        @Json(name = "title") override val title: String,
        @Json(name = "subtitle") override val subtitle: String,
        @Json(name = "detail_page_title") val detailPageTitle: String,
        @Json(name = "severity") override val severity: Int,
        @Json(name = "state") override val certainty: Certainty,
        @Json(name = "simple_description") override val simpleDescription: String?,
        @Json(name = "advanced_description") override val advancedDescription: String?,
        @Json(name = "primary_video") override val primaryVideo: HttpUrl?,
        @Json(name = "resource_links") override val resourceLinks: List<ResourceLink>,
        @Json(name = "causes") override val causes: List<Cause>,
        @Json(name = "consequences") override val consequences: List<String>,
        @Json(name = "commonality") override val commonality: Commonality?,
        @Json(name = "started_at") override val startedAt: Instant?,
        @Json(name = "module_type") val moduleType: ModuleType,
        @Json(name = "dtc_type") val dtcType: DtcType,
        @Json(name = "code") val code: String
    ) : Issue() {
        /**
         * moduleOrder uses ordinal, so declaration order sets the sort position. For example,
         * ENGINE sorts at 0, TPMS at 4, UNKNOWN at 5 and any UnknownIssue at Int.MAX_VALUE.
         */
        enum class ModuleType(val orderingValue: Int) {
            @Json(name = "engine") ENGINE(orderingValue = 5),
            @Json(name = "transmission") TRANSMISSION(orderingValue = 4),
            @Json(name = "abs") ABS(orderingValue = 3),
            @Json(name = "airbag") AIRBAG(orderingValue = 2),
            @Json(name = "tpms") TPMS(orderingValue = 1),
            @FallbackEnumValue @Json(name = "unknown") UNKNOWN(orderingValue = 0)
        }

        /**
         * Unlike ModuleType, this enum has no constant marked as a fallback.
         */
        enum class DtcType {
            @Json(name = "stored") STORED,
            @Json(name = "pending") PENDING,
        }
    }

    /**
     * Has the same fields as DtcIssue minus module type, DTC type and code, so it has no module to
     * sort by.
     */
    @JsonClass(generateAdapter = true)
    data class UnknownIssue(
        @Json(name = "id") override val id: Int,
        @Json(name = "issue_type") val issueType: String,
        @Json(name = "title") override val title: String,
        @Json(name = "subtitle") override val subtitle: String,
        @Json(name = "detail_page_title") val detailPageTitle: String,
        @Json(name = "severity") override val severity: Int,
        @Json(name = "state") override val certainty: Certainty,
        @Json(name = "simple_description") override val simpleDescription: String?,
        @Json(name = "advanced_description") override val advancedDescription: String?,
        @Json(name = "primary_video") override val primaryVideo: HttpUrl?,
        @Json(name = "resource_links") override val resourceLinks: List<ResourceLink>,
        @Json(name = "causes") override val causes: List<Cause>,
        @Json(name = "consequences") override val consequences: List<String>,
        @Json(name = "commonality") override val commonality: Commonality?,
        @Json(name = "started_at") override val startedAt: Instant?
    ) : Issue()

    /**
     * Constants run from most to least common. Issue.commonality is nullable, so an issue may
     * carry no value here.
     */
    enum class Commonality {
        @Json(name = "very_common") VERY_COMMON,
        @Json(name = "somewhat_common") SOMEWHAT_COMMON,
        @Json(name = "somewhat_rare") SOMEWHAT_RARE,
        @Json(name = "very_rare") VERY_RARE
    }

    /**
     * Both fields are non-null, unlike the nullable primaryVideo URL on Issue.
     */
    @JsonClass(generateAdapter = true)
    data class ResourceLink(
        @Json(name = "title") val title: String,
        @Json(name = "url") val url: HttpUrl
    )
}
