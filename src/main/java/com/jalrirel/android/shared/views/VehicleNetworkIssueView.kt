/*
 * Inflates its layout into itself and offers two setters, one for the message and one for the
 * retry action.
 */
package com.jalrirel.android.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.jalrirel.android.vehicle.R

/**
 * A message saying what could not be loaded, with a retry button.
 */
class VehicleNetworkIssueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_vehicle_network_issue, this)
    }

    fun setMessage(@StringRes message: Int) {
        // Looks the view up on each call, so the id must exist in the inflated layout.
        findViewById<TextView>(R.id.message_text).setText(message)
    }

    fun onRetryClicked(listener: () -> Unit) {
        // Replaces any earlier retry listener; only the last one set runs.
        findViewById<Button>(R.id.retry_button).setOnClickListener { listener() }
    }
}
