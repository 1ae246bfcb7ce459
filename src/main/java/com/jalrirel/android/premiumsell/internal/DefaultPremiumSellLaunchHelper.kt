/*
 * Launches the premium sell screen for a result and suspends the caller until that result returns,
 * giving true only for RESULT_OK. launchPremiumSellPage builds the intent with getLaunchIntent,
 * starts it with the companion's request code, then awaits a trigger. reportActivityResult fires
 * that trigger when the matching request code comes back. The init block registers it with the
 * activity at construction, before any launch can happen.
 */
package com.jalrirel.android.premiumsell.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jalrirel.android.RequestCode
import com.jalrirel.android.basepremium.PremiumEngagement.PremiumFlow
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.framework.controller.ActivityResultListener
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.premiumsell.PremiumSellActivity
import com.jalrirel.android.premiumsell.PremiumSellLaunchHelper

class DefaultPremiumSellLaunchHelper(
    activity: Activity
) : ActivityScopedService(activity), PremiumSellLaunchHelper, ActivityResultListener {

    // Fired with whether the user completed the premium sell page
    private val respondedToPremiumSell: Triggerable<Boolean> by lazy {
        BaseTrigger.Trigger1<Boolean>().also { addTrigger(processTracker, it) }
    }

    /**
     * The activity must be a BaseActivity, or this cast throws ClassCastException during
     * construction.
     */
    init {
        (activity as BaseActivity).registerActivityResultListener(this)
    }

    override val tag: String
        get() = DefaultPremiumSellLaunchHelper::class.java.name

    override suspend fun launchPremiumSellPage(
        premiumFlow: PremiumFlow,
        premiumFeature: PremiumFeature?,
        itemIndex: Int?,
        isFromLiveScan: Boolean
    ): Boolean {
        val launchIntent = getLaunchIntent(awaitContext(),
                premiumFlow, premiumFeature, itemIndex, isFromLiveScan)

        val activity = awaitActivity()
        activity.startActivityForResult(launchIntent, premiumRequestCode)

        // Suspends until reportActivityResult fires the trigger for this request code.
        return respondedToPremiumSell.await()
    }

    override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so other launches from the same activity do
        // not resume this caller.
        if (requestCode != premiumRequestCode) return

        // Any result other than RESULT_OK, such as RESULT_CANCELED, resolves the launch as false.
        trigger(respondedToPremiumSell, resultCode == Activity.RESULT_OK)
    }

    override fun getLaunchIntent(context: Context,
                        premiumFlow: PremiumFlow,
                        premiumFeature: PremiumFeature?,
                        itemIndex: Int?,
                        isFromLiveScan: Boolean): Intent {
        return Intent(context, PremiumSellActivity::class.java).also { premiumSellIntent ->
            Arguments(mutableMapOf<String, Any>().also { args ->
                args["PREMIUM_SELL_PREMIUM_FLOW_KEY"] = premiumFlow

                // Null optional values are left out of the map instead of being stored, because
                // the map holds only non-null Any values.
                if (premiumFeature != null) {
                    args["PREMIUM_SELL_PREMIUM_FEATURE_KEY"] = premiumFeature
                }

                if (itemIndex != null) {
                    args["PREMIUM_SELL_LIST_ITEM_INDEX_KEY"] = itemIndex
                }

                args["PREMIUM_SELL_IS_LIVE_SCAN_KEY"] = isFromLiveScan
            }).addToIntent(premiumSellIntent)
        }
    }

    companion object {

        /**
         * Assigned once when the companion initializes, so every instance shares the same code.
         */
        private val premiumRequestCode = RequestCode.next()
    }
}
