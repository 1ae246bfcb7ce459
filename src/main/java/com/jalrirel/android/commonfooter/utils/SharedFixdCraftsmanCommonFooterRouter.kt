/*
 * Routes footer buttons for the shared app. Only BuyParts is handled: it is labelled with the
 * buy_parts string, and tapping it starts the launcher for the button's flow.
 */
package com.jalrirel.android.commonfooter.utils

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.buyparts.BuyPartsLauncher
import com.jalrirel.android.commonfooter.SharedFixdCraftsmanCommonFooterButtonIdentifier
import com.jalrirel.android.commonfooter.models.CommonFooterButtonIdentifier

/** Buy parts opens the buy parts flow it names. */
class SharedFixdCraftsmanCommonFooterRouter(private val buyPartsLauncher: BuyPartsLauncher) : CommonFooterRouter {
    override fun getButtonText(context: Context, identifier: CommonFooterButtonIdentifier): String = when (identifier) {
        is SharedFixdCraftsmanCommonFooterButtonIdentifier.BuyParts -> context.getString(R.string.buy_parts)
        else -> throw IllegalArgumentException("Unknown footer button $identifier")
    }

    /**
     * Any other identifier throws IllegalArgumentException, here and in getButtonText, so a new
     * button type needs a branch in both methods. styleType and isLink are not read here.
     */
    override fun onButtonClicked(context: Context, identifier: CommonFooterButtonIdentifier) = when (identifier) {
        is SharedFixdCraftsmanCommonFooterButtonIdentifier.BuyParts -> buyPartsLauncher.start(context, identifier.flow, null, null)
        else -> throw IllegalArgumentException("Unknown footer button $identifier")
    }
}
