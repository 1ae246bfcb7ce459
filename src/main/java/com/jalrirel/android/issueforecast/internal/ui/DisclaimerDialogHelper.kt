package com.jalrirel.android.issueforecast.internal.ui

import android.content.Context

/** Shows the forecast's disclaimer, unless the user turned it off. */
interface DisclaimerDialogHelper {
    /**
     * Does nothing when the user has turned the disclaimer off.
     */
    fun showDialog(context: Context)
}
