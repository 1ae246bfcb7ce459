/*
 * Registers the settings view models and the stores and converter they use. Most view models are
 * built by named binding objects passed to viewModel. The currency store, the locale preferences
 * provider and the item converter are singletons. The logout handler is bound with provider, so
 * each lookup gets a new one.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.backgroundprotection.BackgroundProtectionViewModel
import com.jalrirel.android.data.store.CurrencyStore
import com.jalrirel.android.settings.data.action.FixdSettingItemConverter
import com.jalrirel.android.settings.data.action.SettingItemConverter
import com.jalrirel.android.settings.data.utils.PreferencesStoreLocalePreferencesProvider
import com.jalrirel.android.settings.ui.bluetoothtype.ForceBluetoothClassicSettingViewModel
import com.jalrirel.android.settings.ui.currency.CurrencySettingViewModel
import com.jalrirel.android.settings.ui.logout.DefaultLogoutSettingViewModel
import com.jalrirel.android.settings.ui.logout.LogoutHandler
import com.jalrirel.android.settings.ui.logout.LogoutSettingViewModel
import com.jalrirel.android.settings.ui.name.NameSettingViewModel
import com.jalrirel.android.settings.ui.password.PasswordSettingViewModel
import com.jalrirel.android.settings.ui.phone.PhoneSettingViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The settings items' view models and what they rest on.
 */
val CommonSettingsModule = Kodein.Module("CommonSettingsModule") {
    bind<CurrencyStore>() with singleton { CurrencyStore(instance()) }
    // A singleton whose instance is built by a named creator object instead of a lambda.
    bind<PreferencesStoreLocalePreferencesProvider>() with singleton(creator = PreferencesStoreLocalePreferencesProviderBinding)
    bind<LogoutHandler>() with provider(CommonLogoutHandlerBinding)
    // Only the logout view model is built inline here, from one injected instance.
    bind<LogoutSettingViewModel>() with viewModel { DefaultLogoutSettingViewModel(it.instance()) }
    // The binding object is passed as the creator, so it decides how the view model is built.
    bind<CurrencySettingViewModel>() with viewModel(DefaultCurrencySettingViewModelBinding)
    bind<ForceBluetoothClassicSettingViewModel>() with viewModel(DefaultForceBluetoothClassicSettingViewModelBinding)
    bind<NameSettingViewModel>() with viewModel(DefaultNameSettingViewModelBinding)
    bind<PhoneSettingViewModel>() with viewModel(DefaultPhoneSettingViewModelBinding)
    bind<PasswordSettingViewModel>() with viewModel(DefaultPasswordSettingViewModelBinding)
    bind<BackgroundProtectionViewModel>() with viewModel(DefaultBackgroundProtectionViewModelBinding)
    // One converter is shared by the whole app.
    bind<SettingItemConverter>() with singleton { FixdSettingItemConverter() }
}
