package com.jalrirel.android.settings.ui.opensourceliscenses

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.LinkSettingView

/**
 * The licences of the open source libraries the app uses.
 */
class OpenSourceLicensesSettingView(context: Context) : LinkSettingView(context, R.string.setting_open_source_licenses, R.string.link_open_source_licenses)
