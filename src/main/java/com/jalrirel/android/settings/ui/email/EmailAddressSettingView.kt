/*
 * Shows the signed-in user's email address, read from the session each time the view is attached;
 * the row has no click action.
 */
package com.jalrirel.android.settings.ui.email

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.settings.ui.BaseSettingView

/**
 * The account's email address, shown only.
 */
class EmailAddressSettingView(context: Context) : BaseSettingView(context) {
    private val sessionManager: SessionManager by implicitDependency()

    init {
        setTitle(R.string.setting_email_address)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no session or no user the value is null, and the subtext is hidden.
        setValue(sessionManager.getSession()?.user?.email)
    }
}
