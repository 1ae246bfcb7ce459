/*
 * A row showing the user's DIY level. The level starts from the session's user. A tap opens the
 * DIY picker for that user through DiyLauncher in a main-thread coroutine. A non-null result
 * becomes the shown level, and the logged-in user is then fetched again. Running coroutines are
 * cancelled when the view detaches.
 */
package com.jalrirel.android.settings.ui.diy

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diylevel.launcher.DiyLauncher
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.userauth.repository.UserAuthRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The user's DIY level: tapping opens the DIY picker at it, and the level saved there is shown and
 * fetched again with the user, so the session's user carries it.
 */
class DiyLevelSettingView(context: Context) : BaseSettingView(context) {
    private val diyLauncher: DiyLauncher by implicitDependency()
    private val sessionManager: SessionManager by implicitDependency()
    private val userAuthRepository: UserAuthRepository by implicitDependency()

    private val scope = MainScope()

    private val labels = mapOf(
        DiyLevel.NO_DIY to R.string.diy_level_no_diy,
        DiyLevel.SOME_DIY to R.string.diy_level_some_diy,
        DiyLevel.FULL_DIY to R.string.diy_level_full_diy
    )

    /**
     * Setting this updates the subtext, and null hides it; every level set here needs an entry in
     * labels, or getValue throws.
     */
    private var level: DiyLevel? = null
        set(value) {
            field = value
            setValue(value?.let { context.getString(labels.getValue(it)) })
        }

    init {
        setTitle(R.string.setting_diy_level)
        level = sessionManager.getSession()?.user?.diyLevel
        setOnClickListener {
            // Without a session user there is no id, and the tap does nothing.
            val userId = sessionManager.getSession()?.user?.id ?: return@setOnClickListener
            scope.launch {
                // A null result from the picker leaves the shown level unchanged and skips the
                // user fetch.
                diyLauncher.launchDiyUpdate(userId, level)?.let {
                    level = it
                    userAuthRepository.getLoggedInUser()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Only the children are cancelled, so the scope stays usable if the view is attached
        // again.
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }
}
