package com.jalrirel.android.reviewflow

import org.threeten.bp.Instant

/**
 * How the user answered the review prompt.
 */
sealed class ReviewState {
    data class Rated(val numberOfStars: Int) : ReviewState()
    data class Skipped(val dateSkipped: Instant) : ReviewState()
}
