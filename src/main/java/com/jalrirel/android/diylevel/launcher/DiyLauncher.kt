package com.jalrirel.android.diylevel.launcher

import com.jalrirel.android.diylevel.models.DiyLevel

/**
 * Lets the user pick their DIY level and saves it on their account.
 */
interface DiyLauncher {
    /**
     * The level picked and saved, or null if none was picked or it could not be saved.
     */
    suspend fun launchDiyUpdate(userId: Int, suggestedDiy: DiyLevel?): DiyLevel?
}
