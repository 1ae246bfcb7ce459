/*
 * Names each row of the settings list; the settings screen adds one row per constant in
 * declaration order, so this order is the screen's order.
 */
package com.jalrirel.android.settings.data.action

/**
 * The items the settings list can show.
 */
enum class SettingItemAction {
    MILEAGE_UNIT,
    CURRENCY,
    DIY_LEVEL,
    EMAIL_ADDRESS,
    PASSWORD,
    NAME,
    PHONE_NUMBER,
    LOG_OUT,
    FORCE_BLUETOOTH_CLASSIC,
    ACTIVE_VEHICLE_PROTECTION,
    JOIN_THE_BETA,
    TERMS_OF_SERVICE,
    PRIVACY_POLICY,
    OPEN_SOURCE_LICENSES,
    COPYRIGHT,
    ACTIVATE_FIXD_PREMIUM
}
