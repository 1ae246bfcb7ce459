/*
 * Keeps the current list, diffs each replacement against it and binds rows by position. Subclasses
 * create the view holders and decide row identity through isSameItem.
 */
package com.jalrirel.android.utils.recyclerview

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows are [BaseViewHolder]s; [setItems] updates only the rows that changed. */
abstract class BaseListAdapter<T>(private var items: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Decides whether two items are the same row; content is then compared with equals, so a row
     * with the same identity but unequal content is rebound.
     */
    abstract fun isSameItem(a: T, b: T): Boolean

    fun setItems(newItems: List<T>) {
        val oldItems = items
        // items is replaced before the updates are dispatched, so binds triggered by the dispatch
        // read the new list.
        items = newItems
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = isSameItem(oldItems[oldPosition], newItems[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = oldItems[oldPosition] == newItems[newPosition]
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as BaseViewHolder<T>).bind(items[position])
}
