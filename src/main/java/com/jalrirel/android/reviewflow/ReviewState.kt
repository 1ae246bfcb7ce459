package com.jalrirel.android.reviewflow

import org.threeten.bp.Instant

/**
 * How the user answered the review prompt, or how many pulls went well while waiting to be asked.
 */
sealed class ReviewState {
    /**
     * Counts successful pulls until the prompt is answered by a rating or a skip.
     */
    data class Waiting(val successfulPulls: Int) : ReviewState()
    data class Rated(val numberOfStars: Int) : ReviewState()
    data class Skipped(val dateSkipped: Instant) : ReviewState()
}
