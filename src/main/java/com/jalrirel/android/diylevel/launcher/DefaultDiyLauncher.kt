/*
 * Opens a picker screen for a DIY level, suspends until its activity result comes back, then saves
 * the chosen level through the repository and notifies engagement if saving succeeds. The
 * constructor registers this object for activity results. reportActivityResult then fires the
 * trigger that launchDiyUpdate is waiting on.
 */
package com.jalrirel.android.diylevel.launcher

import android.app.Activity
import android.content.Intent

import com.jalrirel.android.RequestCode
import com.jalrirel.android.data.Optional
import com.jalrirel.android.diylevel.api.repository.DiyRepository
import com.jalrirel.android.diylevel.controllers.DiySelectActivity
import com.jalrirel.android.diylevel.engagement.DiyLevelEngagement
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.framework.controller.ActivityResultListener
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.Trigger
import com.jalrirel.android.framework.viewmodel.Triggerable

class DefaultDiyLauncher(
    activity: Activity,
    private val diyRepository: DiyRepository,
    private val engagement: DiyLevelEngagement
) : DiyLauncher, ActivityResultListener, ActivityScopedService(activity) {

    /**
     * The activity must be a BaseActivity, or this cast throws during construction.
     */
    init {
        (activity as BaseActivity).registerActivityResultListener(this)
    }

    override val tag get() = javaClass.name

    companion object {
        /**
         * Assigned once in the companion, so every instance matches results against the same code.
         */
        private val diyRequestCode = RequestCode.next()
    }

    // Fired from reportActivityResult with the level picked in DiySelectActivity
    private val diyTrigger: Triggerable<Optional<DiyLevel>> by Trigger()
    override suspend fun launchDiyUpdate(userId: Int, suggestedDiy: DiyLevel?): DiyLevel? {
        val intent = DiySelectActivity.intent(awaitContext(), suggestedDiy)
        awaitActivity().startActivityForResult(intent, diyRequestCode)
        // A cancelled pick ends here without touching the repository.
        val newDiy = diyTrigger.await().optionalValue ?: return null
        val response = diyRepository.changeDiyLevel(userId, newDiy)
        return when (response) {
            is Response.Success -> {
                engagement.onDiyUpdated(newDiy)
                newDiy
            }
            is Response.Error -> {
                // A failed save is reported like a cancelled pick, and engagement is not notified.
                null
            }
        }
    }

    override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != diyRequestCode) return
        // An absent extra or a value that is not a DiyLevel gives null, meaning no selection.
        val level = data?.getSerializableExtra("DIY_LEVEL_RESULT_KEY") as? DiyLevel
        trigger(diyTrigger, Optional.of(level))
    }
}
