/*
 * Stores the review state as one JSON string in a private preferences file, tagged by a "type"
 * field. setValue and getValue mirror each other for all three states. The skip date is written in
 * ISO-8601 form by Instant.toString and read back by Instant.parse.
 */
package com.jalrirel.android.reviewflow

import android.content.Context
import org.json.JSONObject
import org.threeten.bp.Instant

/**
 * Keeps the review state under "review_state", in the form MigrationHelper reads.
 */
class ReviewStateStore(context: Context) {
    private val prefs = context.getSharedPreferences("FIXD", Context.MODE_PRIVATE)

    /** Before anything is stored the user waits with no successful pulls. */
    fun getValue(): ReviewState {
        val json = prefs.getString("review_state", null)?.let(::JSONObject) ?: return ReviewState.Waiting(0)
        // Any type other than rated or skipped reads as Waiting. A missing successfulPulls count
        // reads as 0 through optInt.
        return when (json.getString("type")) {
            "rated" -> ReviewState.Rated(json.getInt("numberOfStars"))
            "skipped" -> ReviewState.Skipped(Instant.parse(json.getString("dateSkipped")))
            else -> ReviewState.Waiting(json.optInt("successfulPulls"))
        }
    }

    fun setValue(value: ReviewState) {
        val json = when (value) {
            is ReviewState.Waiting -> JSONObject().put("type", "waiting").put("successfulPulls", value.successfulPulls)
            is ReviewState.Rated -> JSONObject().put("type", "rated").put("numberOfStars", value.numberOfStars)
            is ReviewState.Skipped -> JSONObject().put("type", "skipped").put("dateSkipped", value.dateSkipped.toString())
        }
        // apply saves the edit in the background. A getValue right after it already sees the new
        // string.
        prefs.edit().putString("review_state", json.toString()).apply()
    }
}
