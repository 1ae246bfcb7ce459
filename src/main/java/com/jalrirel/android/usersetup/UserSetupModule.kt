/*
 * Binds the three account-setup view models, each built from the binding context of the screen
 * that asks for it.
 */
package com.jalrirel.android.usersetup

import com.jalrirel.android.usersetup.ui.password.DefaultResetPasswordViewModel
import com.jalrirel.android.usersetup.ui.password.ResetPasswordViewModel
import com.jalrirel.android.usersetup.ui.registration.DefaultRegistrationViewModel
import com.jalrirel.android.usersetup.ui.registration.RegistrationViewModel
import com.jalrirel.android.usersetup.ui.requestresetpassword.DefaultRequestResetPasswordViewModel
import com.jalrirel.android.usersetup.ui.requestresetpassword.RequestResetPasswordViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

/** Argument under which the reset screen gets the token from the reset-password mail. */
const val RESET_PASSWORD_TOKEN_KEY = "reset_password_token"

val UserSetupModule = Kodein.Module("UserSetupModule") {
    bind<RegistrationViewModel>() with viewModel {
        DefaultRegistrationViewModel(it.instance(), it.instance())
    }
    bind<RequestResetPasswordViewModel>() with viewModel {
        DefaultRequestResetPasswordViewModel(it.instance(), it.instance())
    }
    bind<ResetPasswordViewModel>() with viewModel {
        // The token comes from the screen's arguments under RESET_PASSWORD_TOKEN_KEY, so whatever
        // opens the reset screen must put it there. The three instance() calls are resolved by
        // type from the context.
        DefaultResetPasswordViewModel(it.arguments.get(RESET_PASSWORD_TOKEN_KEY), it.instance(), it.instance(), it.instance())
    }
}
