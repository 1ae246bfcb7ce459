/*
 * Shows the account's phone number as a settings row: a click opens a phone-type text prompt that
 * reports to phoneNumberEntered, and while the view is attached each state becomes the row's value
 * and each error event becomes an error dialog.
 */
package com.jalrirel.android.settings.ui.phone

import android.content.Context
import android.text.InputType
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.utils.SimpleErrorDialogHelper

class PhoneSettingView(context: Context) : BaseSettingView(context) {
    private val viewModel: PhoneSettingViewModel by viewModel { arguments }

    private val errorDialogHelper: SimpleErrorDialogHelper by implicitDependency()

    init {
        setTitle(R.string.setting_phone_number)
        setOnClickListener {
            // The prompt gets the current state, which is the saved number or empty.
            askForText(R.string.setting_phone_number, viewModel.currentState, InputType.TYPE_CLASS_PHONE, viewModel::phoneNumberEntered)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposeOnDetach(viewModel.getStateStream().subscribe { setValue(it) })
        disposeOnDetach(viewModel.getEventStream().subscribe {
            // The when is an expression over the sealed Event, so a new Event will not compile
            // until it gets a message here.
            val message = when (it) {
                PhoneSettingViewModel.Event.InvalidPhoneNumber -> R.string.registration_error_invalid_phone
                PhoneSettingViewModel.Event.NetworkError -> R.string.network_error_message
            }
            errorDialogHelper.showError(context, context.getString(message))
        })
    }
}
