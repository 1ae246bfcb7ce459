/*
 * Shows the message in an AlertDialog whose only button, OK, has a null listener and just closes
 * it.
 */
package com.jalrirel.android.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.core.R

class AndroidSimpleErrorDialogHelper : SimpleErrorDialogHelper {
    override fun showError(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
