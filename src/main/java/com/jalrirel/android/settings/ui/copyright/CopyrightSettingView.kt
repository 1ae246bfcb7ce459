package com.jalrirel.android.settings.ui.copyright

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.LinkSettingView

/**
 * The copyright notice.
 */
class CopyrightSettingView(context: Context) : LinkSettingView(context, R.string.setting_copyright, R.string.link_copyright)
