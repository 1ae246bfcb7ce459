package com.jalrirel.android.settings

import com.jalrirel.android.settings.ui.logout.DefaultLogoutSettingViewModel
import com.jalrirel.android.settings.ui.logout.LogoutHandler
import com.jalrirel.android.settings.ui.logout.LogoutSettingViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * The settings items' view models and what they rest on.
 */
val CommonSettingsModule = Kodein.Module("CommonSettingsModule") {
    bind<LogoutHandler>() with provider(CommonLogoutHandlerBinding)
    bind<LogoutSettingViewModel>() with viewModel { DefaultLogoutSettingViewModel(it.instance()) }
}
