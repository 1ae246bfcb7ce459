package com.jalrirel.android.settings.ui.tos

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.LinkSettingView

/**
 * The terms of service.
 */
class TOSSettingView(context: Context) : LinkSettingView(context, R.string.setting_terms_of_service, R.string.link_terms_of_service)
