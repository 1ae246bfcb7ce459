package com.jalrirel.android.utils

import android.content.Context

/**
 * Tells the user about an error they can only acknowledge.
 */
interface SimpleErrorDialogHelper {
    /**
     * The message is shown as given, so callers must resolve any string resource first.
     */
    fun showError(context: Context, message: String)
}
