package com.jalrirel.android.wearitems.ui.wipers.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.models.WiperReplacement

/**
 * One wiper row: its position, a button in its health colour showing the replaced date, and how
 * long ago that was.
 */
internal class WiperReplacementItemView(context: Context) : LinearLayout(context) {
    /**
     * The three buttons are found again on every access, in green, yellow, red order. setBlank
     * relies on green being first.
     */
    private val buttons get() = listOf(R.id.button_green, R.id.button_yellow, R.id.button_red).map { findViewById<Button>(it) }

    init {
        View.inflate(context, R.layout.view_wiper_replacement_item, this)
    }

    fun onUpdateClicked(block: () -> Unit) {
        // All three buttons share one action, so whichever colour is visible triggers the update.
        buttons.forEach { it.setOnClickListener { block() } }
    }

    fun setAllButtonsGone() {
        buttons.forEach { it.visibility = View.GONE }
    }

    /** A position never replaced: its name and a plain button to enter the date. */
    fun setBlank(position: WiperReplacement.Position) {
        findViewById<TextView>(R.id.wiper_position_text).setText(position.displayNameRes)
        setAllButtonsGone()
        // The green button is reused as the plain set-date button. The other two stay hidden.
        buttons.first().apply { visibility = View.VISIBLE; setText(R.string.wiper_set_date) }
        findViewById<View>(R.id.relative_time_text).visibility = View.GONE
    }
}
