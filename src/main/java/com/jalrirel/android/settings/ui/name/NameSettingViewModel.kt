package com.jalrirel.android.settings.ui.name

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel

/**
 * The account's name; its state is the name (empty if none) as saved on the backend.
 */
interface NameSettingViewModel : StatefulViewModel<String>, EventfulViewModel<NameSettingViewModel.Event> {
    /**
     * Sends the name to the backend; a failure emits SaveFailed.
     */
    fun nameEntered(name: String)

    sealed class Event {
        // Saving failed; the state keeps the previous name.
        object SaveFailed : Event()
    }
}
