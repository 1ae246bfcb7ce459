package com.jalrirel.android.settings.ui.privacypolicy

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.LinkSettingView

/**
 * The privacy policy.
 */
class PrivacyPolicySettingView(context: Context) : LinkSettingView(context, R.string.setting_privacy_policy, R.string.link_privacy_policy)
