package com.jalrirel.android.wearitems

import com.jalrirel.android.data.api.NetworkException

/**
 * Outcome of a wear-item lookup or save: the value with where it came from, nothing found, or the
 * network error that stopped it.
 */
sealed class WearItemsRepoResponse<out T> {
    data class Successful<T>(val payload: T, val source: Source) : WearItemsRepoResponse<T>()

    sealed class Unsuccessful : WearItemsRepoResponse<Nothing>() {
        /**
         * Not a data class, so two NotFound instances are never equal.
         */
        class NotFound : Unsuccessful()
        data class RepoError(val exception: NetworkException) : Unsuccessful()
    }

    enum class Source { API, CACHE, STORAGE }

    /**
     * Null for both NotFound and RepoError; use when to tell them apart.
     */
    val valueIfSuccessful: T?
        get() = (this as? Successful)?.payload

    /**
     * Throws on failure: RepoError rethrows its network exception, and NotFound throws
     * IllegalStateException.
     */
    fun requireValue(): T = when (this) {
        is Successful -> payload
        is Unsuccessful.RepoError -> throw exception
        is Unsuccessful.NotFound -> throw IllegalStateException("No value found")
    }

    companion object {
        fun error(e: NetworkException): WearItemsRepoResponse<Nothing> = Unsuccessful.RepoError(e)

        /**
         * A null payload from the API becomes NotFound rather than a Successful null.
         */
        fun <T> fromApi(value: T?): WearItemsRepoResponse<T> =
            if (value == null) Unsuccessful.NotFound() else Successful(value, Source.API)

        fun notFound(): WearItemsRepoResponse<Nothing> = Unsuccessful.NotFound()
    }
}
