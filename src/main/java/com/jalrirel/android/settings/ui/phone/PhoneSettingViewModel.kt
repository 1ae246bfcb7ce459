package com.jalrirel.android.settings.ui.phone

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/**
 * The account's phone number; its state is the number (empty if none) as saved on the backend.
 */
interface PhoneSettingViewModel : StatefulViewModel<String>, EventfulViewModel<PhoneSettingViewModel.Event> {
    /**
     * Sends the typed number to the backend. The outcome comes back as a new state or as an error
     * event.
     */
    fun phoneNumberEntered(phoneNumber: String)

    sealed class Event {
        object InvalidPhoneNumber : Event()
        object NetworkError : Event()
    }
}
