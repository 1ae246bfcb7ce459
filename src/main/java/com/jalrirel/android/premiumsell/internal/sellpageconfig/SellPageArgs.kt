/*
 * Reads sell page settings from the activity's raw argument map by fixed keys and casts each value
 * to its expected type. Feature and list item index become null when missing or mistyped.
 */
package com.jalrirel.android.premiumsell.internal.sellpageconfig

import com.jalrirel.android.basepremium.PremiumEngagement.PremiumFlow
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.framework.controller.Arguments

internal data class SellPageArgs(private val activityArgs: Arguments) {

	val feature: PremiumFeature?
		get() = activityArgs.raw["PREMIUM_SELL_PREMIUM_FEATURE_KEY"] as? PremiumFeature

	// The flow is required; a missing or mistyped value is an error
	val  flow: PremiumFlow
		get() = activityArgs.raw["PREMIUM_SELL_PREMIUM_FLOW_KEY"] as? PremiumFlow
			?: throw IllegalArgumentException(
				"Expected key PREMIUM_SELL_PREMIUM_FLOW_KEY of type ${PremiumFlow::class.java} in arguments $activityArgs"
			)

	val fullFlowString: String
		get() {
			// Flow is read first, so a missing flow throws before the feature or index is looked
			// up.
			val flow = flow
			val feature = feature
			val listItemIndex = activityArgs.raw["PREMIUM_SELL_LIST_ITEM_INDEX_KEY"] as? Int
			return flow.toEngagementName(feature, listItemIndex)
		}
}
