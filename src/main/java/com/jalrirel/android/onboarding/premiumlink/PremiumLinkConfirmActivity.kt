/*
 * Shows a confirm dialog over this activity and finishes when the dialog goes away. RESULT_OK is
 * set only by the confirm button.
 */
package com.jalrirel.android.onboarding.premiumlink

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseActivity

/**
 * Asks the user to link premium to the account; answers RESULT_OK when they do.
 */
class PremiumLinkConfirmActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any way out (cancel, back or an outside tap) goes through the dismiss listener and
        // finishes; only confirm sets RESULT_OK first.
        AlertDialog.Builder(this)
            .setTitle(R.string.premium_link_title)
            .setMessage(R.string.premium_link_message)
            .setPositiveButton(R.string.premium_link_confirm) { _, _ -> setResult(Activity.RESULT_OK) }
            .setNegativeButton(R.string.premium_link_cancel, null)
            .setOnDismissListener { finish() }
            .show()
    }
}
