package com.jalrirel.android.settings.ui.joinbeta

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.LinkSettingView

/**
 * The page for joining the app's beta test.
 */
class JoinBetaSettingView(context: Context) : LinkSettingView(context, R.string.setting_join_the_beta, R.string.link_join_the_beta)
