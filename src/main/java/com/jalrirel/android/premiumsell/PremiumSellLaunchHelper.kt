package com.jalrirel.android.premiumsell

import android.content.Context
import android.content.Intent
import com.jalrirel.android.basepremium.PremiumEngagement.PremiumFlow
import com.jalrirel.android.basepremium.PremiumFeature

/**
 * Opens the premium sell page; [launchPremiumSellPage] answers whether the user bought premium there.
 */
interface PremiumSellLaunchHelper {
    /**
     * Suspends until the answer is known; true only when premium was bought.
     */
    suspend fun launchPremiumSellPage(premiumFlow: PremiumFlow, premiumFeature: PremiumFeature?, itemIndex: Int?, isFromLiveScan: Boolean): Boolean

    /**
     * The intent alone, for callers that start the page themselves.
     */
    fun getLaunchIntent(context: Context, premiumFlow: PremiumFlow, premiumFeature: PremiumFeature?, itemIndex: Int?, isFromLiveScan: Boolean): Intent
}
