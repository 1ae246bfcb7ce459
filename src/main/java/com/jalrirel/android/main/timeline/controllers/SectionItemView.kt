/*
 * Compound view that inflates its row layout into itself and exposes the two text views of that
 * layout.
 */
package com.jalrirel.android.main.timeline.controllers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.craftsmanautoassistant.android.R

/** A row of the cost breakdown: what is counted, and its value. */
class SectionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.view_section_item, this)
    }

    /**
     * Found again on every access instead of being cached; the inflation in init has already added
     * the views.
     */
    val itemText: TextView get() = findViewById(R.id.item_text)

    val valueText: TextView get() = findViewById(R.id.value_text)
}
