/*
 * Shows the premium offer for confirmed fixes and passes clicks on its button to the listener that
 * was set last.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.unsubscribed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diagnostic.ui.issuedetails.OnViewedNotifiable

/** Tells a user without premium that confirmed fixes exist, with a button to get them. */
class ConfirmedFixUnsubscribedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnViewedNotifiable {
    init {
        // Inflated into this FrameLayout, so the button is found among its children.
        inflate(context, R.layout.view_confirmed_fix_unsubscribed, this)
    }

    fun setOnViewFixesSelectedListener(listener: () -> Unit) {
        // Replaces any earlier listener; this relies on init having inflated the layout.
        findViewById<View>(R.id.view_fixes_button).setOnClickListener { listener() }
    }

    override fun onViewed() = Unit
}
