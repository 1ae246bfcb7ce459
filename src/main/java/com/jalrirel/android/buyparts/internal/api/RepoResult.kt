/*
 * Models a repository answer: a payload tagged API or CACHE, or a failure holding its exception.
 */
package com.jalrirel.android.buyparts.internal.api

sealed class RepoResult<out T> {
    data class Successful<T>(val payload: T, val source: Source) : RepoResult<T>()

    /**
     * Unsuccessful extends RepoResult<Nothing>, so a failure fits wherever any RepoResult<T> is
     * expected.
     */
    sealed class Unsuccessful : RepoResult<Nothing>() {
        data class ApiFail(val e: Exception) : Unsuccessful()
    }

    enum class Source { API, CACHE }
}
