package com.jalrirel.android.snackbar

/**
 * Offers a snackbar message, or null when it has none to show.
 */
interface SnackbarItemProvider {
    /**
     * Suspends, so a provider may wait on I/O before it answers.
     */
    suspend fun getSnackbarItem(): SnackbarItem?
}
