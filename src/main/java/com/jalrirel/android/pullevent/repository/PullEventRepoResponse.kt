package com.jalrirel.android.pullevent.repository

/**
 * The outcome of a pull event, issue or problem lookup.
 */
sealed class PullEventRepoResponse<T> {
    data class Successful<T>(val payload: T) : PullEventRepoResponse<T>()

    /**
     * Holds no payload, so there is nothing for equality to compare.
     */
    class NothingFound<T> : PullEventRepoResponse<T>()

    data class Error<T>(val exception: Exception) : PullEventRepoResponse<T>()

    /** The payload; throws the error, or NoSuchElementException when nothing was found. */
    fun requireValue(): T = when (this) {
        is Successful -> payload
        is NothingFound -> throw NoSuchElementException("Nothing found")
        is Error -> throw exception
    }

    companion object {
        /**
         * Typed as the sealed base so callers get the response type without naming Error.
         */
        fun <T> error(e: Exception): PullEventRepoResponse<T> = Error(e)
    }
}
