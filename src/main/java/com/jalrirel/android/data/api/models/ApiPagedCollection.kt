package com.jalrirel.android.data.api.models

/**
 * The items of every page loaded so far, keyed by id, so a page loaded twice adds nothing new.
 */
data class ApiPagedCollection<T : ApiPagable<K>, K>(
    val wrapped: Map<K, T> = linkedMapOf(),
    val lastLoadedPage: Int = 0,
    val totalPages: Int? = null
) {
    /**
     * An item whose id is already present replaces the old item but keeps its position.
     */
    fun addItems(items: List<T>) = copy(wrapped = wrapped + items.associateBy { it.id })
}
