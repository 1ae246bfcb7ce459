package com.jalrirel.android.settings.ui.logout

import com.jalrirel.android.userauth.repository.UserAuthRepository

/**
 * Logs the user out of the backend and ends the session.
 */
class CommonLogoutHandler(private val userAuthRepository: UserAuthRepository) : LogoutHandler {
    /**
     * Logging out is wholly the repository's logout.
     */
    override suspend fun onLogout() = userAuthRepository.logout()
}
