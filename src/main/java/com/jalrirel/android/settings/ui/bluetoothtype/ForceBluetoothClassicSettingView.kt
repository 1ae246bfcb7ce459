/*
 * A settings row with a switch bound both ways to ForceBluetoothClassicSettingViewModel: each
 * emitted state sets the switch, and the user's flips go back to the view model.
 */
package com.jalrirel.android.settings.ui.bluetoothtype

import android.content.Context
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.BaseSettingView

class ForceBluetoothClassicSettingView(context: Context) : BaseSettingView(context) {
    private val viewModel: ForceBluetoothClassicSettingViewModel by viewModel { arguments }

    private val toggle = SwitchCompat(context).also { it.id = R.id.setting_toggle; addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END)) }

    init {
        setTitle(R.string.setting_force_bluetooth_classic)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposeOnDetach(viewModel.getStateStream().subscribe {
            // The listener is removed while isChecked is set, so a state update does not come back
            // as a user change and get persisted again; it is put back right after.
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = it
            toggle.setOnCheckedChangeListener { _: CompoundButton, checked -> viewModel.forceClassicChanged(checked) }
        })
    }
}
