package com.jalrirel.android.mechanichotline

import android.content.Context
import com.jalrirel.android.basepremium.PremiumEngagement

/** Offers the user a call to the mechanic hotline. */
interface MechanicHotlineLauncher {
    /**
     * The context shows the offer. listItemIndex may be null.
     */
    fun launchCallMechanic(context: Context, premiumFlow: PremiumEngagement.PremiumFlow, listItemIndex: Int?)
}
