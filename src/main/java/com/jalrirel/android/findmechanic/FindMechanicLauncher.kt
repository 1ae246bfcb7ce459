/*
 * Starts the find-a-mechanic flow from a Context, given the entry flow the user came from.
 */
package com.jalrirel.android.findmechanic

import android.content.Context
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService

interface FindMechanicLauncher {
    fun launchFindMechanic(context: Context, entryFlow: FindMechanicEngagementService.EntryFlow)
}
