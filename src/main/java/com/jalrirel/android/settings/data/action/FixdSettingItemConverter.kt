/*
 * Turns a setting action into the view that shows it. Each call builds a new view from the
 * caller's context. The converter keeps no state of its own, so one instance can handle any number
 * of calls, and every result comes back as the shared BaseSettingView type.
 */
package com.jalrirel.android.settings.data.action

import android.content.Context
import com.jalrirel.android.settings.data.action.SettingItemAction.*
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.settings.ui.activatepremium.ActivatePremiumSettingView
import com.jalrirel.android.settings.ui.activevehicleprotection.ActiveVehicleProtectionSettingView
import com.jalrirel.android.settings.ui.bluetoothtype.ForceBluetoothClassicSettingView
import com.jalrirel.android.settings.ui.copyright.CopyrightSettingView
import com.jalrirel.android.settings.ui.currency.CurrencySettingView
import com.jalrirel.android.settings.ui.diy.DiyLevelSettingView
import com.jalrirel.android.settings.ui.email.EmailAddressSettingView
import com.jalrirel.android.settings.ui.joinbeta.JoinBetaSettingView
import com.jalrirel.android.settings.ui.logout.LogoutSettingView
import com.jalrirel.android.settings.ui.mileage.MileageUnitSettingsView
import com.jalrirel.android.settings.ui.name.NameSettingView
import com.jalrirel.android.settings.ui.opensourceliscenses.OpenSourceLicensesSettingView
import com.jalrirel.android.settings.ui.password.PasswordSettingView
import com.jalrirel.android.settings.ui.phone.PhoneSettingView
import com.jalrirel.android.settings.ui.privacypolicy.PrivacyPolicySettingView
import com.jalrirel.android.settings.ui.tos.TOSSettingView

/**
 * Converts a [SettingItemAction] into the view
 * that should be created for it.
 *
 */
class FixdSettingItemConverter : SettingItemConverter {

    /**
     * The when is an expression with no else branch, so the compiler requires a branch for every
     * SettingItemAction case. A new action therefore fails to build until it is mapped here. Each
     * branch passes the same context straight to that view's constructor.
     */
    override fun convert(context: Context, action: SettingItemAction): BaseSettingView =
        when (action) {
            // Each branch matches one distinct action, so the mapping is one to one and the order
            // of branches does not change the result.
            MILEAGE_UNIT -> MileageUnitSettingsView(context)
            CURRENCY -> CurrencySettingView(context)
            DIY_LEVEL -> DiyLevelSettingView(context)
            EMAIL_ADDRESS -> EmailAddressSettingView(context)
            PASSWORD -> PasswordSettingView(context)
            NAME -> NameSettingView(context)
            PHONE_NUMBER -> PhoneSettingView(context)
            // Logging out maps to a view like any other action; convert only constructs the view
            // and performs no logout itself.
            LOG_OUT -> LogoutSettingView(context)
            FORCE_BLUETOOTH_CLASSIC -> ForceBluetoothClassicSettingView(context)
            ACTIVE_VEHICLE_PROTECTION -> ActiveVehicleProtectionSettingView(context)
            JOIN_THE_BETA -> JoinBetaSettingView(context)
            TERMS_OF_SERVICE -> TOSSettingView(context)
            PRIVACY_POLICY -> PrivacyPolicySettingView(context)
            OPEN_SOURCE_LICENSES -> OpenSourceLicensesSettingView(context)
            COPYRIGHT -> CopyrightSettingView(context)
            ACTIVATE_FIXD_PREMIUM -> ActivatePremiumSettingView(context)
        }

}
