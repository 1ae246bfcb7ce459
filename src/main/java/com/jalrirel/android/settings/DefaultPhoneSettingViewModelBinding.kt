/*
 * Builds the phone setting view model in an activity binding context, pairing the current session
 * with a UserUpdateRepository from Kodein.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.settings.ui.phone.DefaultPhoneSettingViewModel
import com.jalrirel.android.userupdate.repository.UserUpdateRepository
import org.kodein.di.generic.instance
import shared.session.SessionAccess

/**
 * Named arguments keep the session and repository matched to the right parameters.
 */
val DefaultPhoneSettingViewModelBinding: ActivityBindingContext.() -> DefaultPhoneSettingViewModel = {
    DefaultPhoneSettingViewModel(
            session = SessionAccess.getSession(this),
            userUpdateRepository = instance<UserUpdateRepository>()
    )
}
