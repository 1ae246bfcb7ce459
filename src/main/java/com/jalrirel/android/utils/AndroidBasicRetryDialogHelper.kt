/*
 * Shows a retry or cancel dialog and suspends the caller until one of the buttons resumes the
 * continuation.
 */
package com.jalrirel.android.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.core.R
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.ContinuationResumeClickListener

/**
 * A retry dialog on [activity] that resumes the caller with the user's answer.
 */
class AndroidBasicRetryDialogHelper(private val activity: Activity) : BasicRetryDialogHelper {
    /**
     * setCancelable(false) keeps back presses and outside taps from closing the dialog, so only a
     * button ends the wait.
     */
    override suspend fun showRetryDialog(message: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            val dialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, ContinuationResumeClickListener(0, continuation))
                .setNegativeButton(R.string.cancel, ContinuationResumeClickListener(1, continuation))
                .show()
            // If the waiting coroutine is cancelled, the dialog is dismissed instead of staying on
            // screen.
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
}
