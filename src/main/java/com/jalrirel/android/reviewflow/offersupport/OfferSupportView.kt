/*
 * A support offer inflated from its layout into this LinearLayout. Callers attach click handlers
 * afterwards, and each call replaces that button's previous listener.
 */
package com.jalrirel.android.reviewflow.offersupport

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.craftsmanautoassistant.android.R

/**
 * Offers to contact support, with contact and dismiss buttons.
 */
class OfferSupportView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_offer_support, this)
    }

    fun onDismissClicked(listener: () -> Unit) {
        findViewById<Button>(R.id.dismiss_button).setOnClickListener { listener() }
    }

    /**
     * The handler receives this view's context at click time.
     */
    fun onAppSupportClicked(listener: (Context) -> Unit) {
        findViewById<Button>(R.id.contact_support_button).setOnClickListener { listener(context) }
    }
}
