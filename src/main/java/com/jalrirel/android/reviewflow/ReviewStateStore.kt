package com.jalrirel.android.reviewflow

import android.content.Context
import org.json.JSONObject

/**
 * Keeps the review state under "review_state", in the form MigrationHelper reads.
 */
class ReviewStateStore(context: Context) {
    private val prefs = context.getSharedPreferences("FIXD", Context.MODE_PRIVATE)

    fun setValue(value: ReviewState) {
        val json = when (value) {
            is ReviewState.Rated -> JSONObject().put("type", "rated").put("numberOfStars", value.numberOfStars)
            is ReviewState.Skipped -> JSONObject().put("type", "skipped").put("dateSkipped", value.dateSkipped.toString())
        }
        prefs.edit().putString("review_state", json.toString()).apply()
    }
}
