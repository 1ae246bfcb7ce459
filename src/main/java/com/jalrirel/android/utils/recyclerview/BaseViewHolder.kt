package com.jalrirel.android.utils.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A row inflated from [layoutId] into [parent], bound to one value at a time. */
abstract class BaseViewHolder<T>(layoutId: Int, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
    val context: Context get() = itemView.context

    /**
     * A row is bound again each time it is reused, so bind must set every view it shows.
     */
    abstract fun bind(value: T)
}
