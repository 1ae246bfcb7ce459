/*
 * A rating prompt inflated from its layout into this LinearLayout. Each setter replaces its
 * button's earlier click listener.
 */
package com.jalrirel.android.reviewflow.rate

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.craftsmanautoassistant.android.R

/**
 * Asks for a store rating, with rate and dismiss buttons.
 */
class AskToRateView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_ask_to_rate, this)
    }

    fun onDismissedClicked(listener: () -> Unit) {
        findViewById<Button>(R.id.dismiss_button).setOnClickListener { listener() }
    }

    /**
     * The rate handler is passed this view's context when the button is clicked.
     */
    fun onRateClicked(listener: (Context) -> Unit) {
        findViewById<Button>(R.id.leave_review_button).setOnClickListener { listener(context) }
    }
}
