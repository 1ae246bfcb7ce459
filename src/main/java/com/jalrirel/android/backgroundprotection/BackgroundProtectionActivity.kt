/*
 * Shows the background protection page. On each start it subscribes to the view model's state,
 * shows that state in a text and a switch, and turns each switch flip into an enable or disable
 * call until the activity stops.
 */
package com.jalrirel.android.backgroundprotection

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseActivity

/**
 * The background protection page: says whether it is on and turns it off or on.
 */
class BackgroundProtectionActivity : BaseActivity() {
    private val viewModel: BackgroundProtectionViewModel by bindViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background_protection)
    }

    override fun onStart() {
        super.onStart()
        val toggle = findViewById<SwitchCompat>(R.id.protection_enabled_switch)
        viewModel.getStateStream().subscribe {
            val enabled = it == BackgroundProtectionViewModel.State.ENABLED
            findViewById<TextView>(R.id.background_protection_enabled_text).setText(
                if (enabled) R.string.background_protection_enabled else R.string.background_protection_disabled
            )
            // The listener is removed before isChecked is set, so showing the state does not fire
            // enable or disable back into the view model and loop.
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = enabled
            // A flip to off disables with no reason given.
            toggle.setOnCheckedChangeListener { _: CompoundButton, checked ->
                if (checked) viewModel.enableBackgroundProtection() else viewModel.disableBackgroundProtection(null)
            }
        }.disposeOnStop()
    }

    /**
     * Where the page was opened from.
     */
    enum class Source {
        NOTIFICATION,
        SETTINGS
    }

    companion object {
        const val EXTRA_SOURCE_LOCATION = "EXTRA_SOURCE_LOCATION"
    }
}
