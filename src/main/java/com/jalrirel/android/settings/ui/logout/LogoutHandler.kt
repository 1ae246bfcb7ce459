package com.jalrirel.android.settings.ui.logout

/**
 * What logging out does in this app.
 */
interface LogoutHandler {
    /**
     * Suspends until logging out is done.
     */
    suspend fun onLogout()
}
