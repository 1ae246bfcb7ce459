/*
 * Builds the password setting view model in an activity binding context from two repositories
 * resolved through Kodein, one for user updates and one for authentication.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.settings.ui.password.DefaultPasswordSettingViewModel
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userupdate.repository.UserUpdateRepository
import org.kodein.di.generic.instance

/**
 * The arguments are positional: the update repository goes first, then the auth repository.
 */
val DefaultPasswordSettingViewModelBinding: ActivityBindingContext.() -> DefaultPasswordSettingViewModel = {
    val userUpdateRepository = instance<UserUpdateRepository>()
    val userAuthRepository = instance<UserAuthRepository>()

    DefaultPasswordSettingViewModel(userUpdateRepository, userAuthRepository)
}
