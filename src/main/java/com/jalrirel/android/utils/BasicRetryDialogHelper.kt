package com.jalrirel.android.utils

/**
 * Asks the user whether to try something again.
 */
interface BasicRetryDialogHelper {
    /**
     * True when the user chose to retry.
     */
    suspend fun showRetryDialog(message: String): Boolean
}
