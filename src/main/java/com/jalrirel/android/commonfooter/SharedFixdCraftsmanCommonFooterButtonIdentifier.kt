package com.jalrirel.android.commonfooter

import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.commonfooter.models.ButtonStyleType
import com.jalrirel.android.commonfooter.models.CommonFooterButtonIdentifier

/**
 * SharedFixdCraftsmanCommonFooterRouter throws for any case it has no branch for, so a new case
 * needs branches there.
 */
sealed class SharedFixdCraftsmanCommonFooterButtonIdentifier : CommonFooterButtonIdentifier {
    /** Buy parts for the flow; [isLink] when parts are bought through a link out of the app. */
    data class BuyParts(
        override val styleType: ButtonStyleType,
        val flow: PartsBuyingFlow,
        val isLink: Boolean
    ) : SharedFixdCraftsmanCommonFooterButtonIdentifier()
}
