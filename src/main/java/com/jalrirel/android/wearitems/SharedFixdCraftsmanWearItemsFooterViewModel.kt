/*
 * Decides, once at construction, whether the footer shows a buy-parts button, based on the cached
 * buy-parts feature state. The result is published through the delegated StatefulViewModel, and
 * this class does not change it again.
 */
package com.jalrirel.android.wearitems

import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.commonfooter.SharedFixdCraftsmanCommonFooterButtonIdentifier
import com.jalrirel.android.commonfooter.models.ButtonStyleType
import com.jalrirel.android.commonfooter.ui.CommonFooterViewModel
import com.jalrirel.android.features.Features
import com.jalrirel.android.features.FeaturesRepository
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel

class SharedFixdCraftsmanWearItemsFooterViewModel(
    private val featuresRepository: FeaturesRepository,
    private val partsBuyingFlow: PartsBuyingFlow,
) : ViewModel(), CommonFooterViewModel, StatefulViewModel<CommonFooterViewModel.FooterState> by StatefulViewModelImplementation() {

    init {
        // Reads the cached feature values, so the choice reflects whatever is cached when the view
        // model is built.
        val buyPartsState = featuresRepository.cachedFeatures.buyPartsState
        when (buyPartsState) {
            is Features.BuyPartsState.Link, is Features.BuyPartsState.InApp -> {
                // Link and InApp both get a primary BuyParts button with no second button. The
                // boolean, re-read from the cache, is true only for Link, so the two cases differ
                // only in that flag.
                setState(
                    CommonFooterViewModel.FooterState.WithFooter(
                        SharedFixdCraftsmanCommonFooterButtonIdentifier.BuyParts(
                            ButtonStyleType.PRIMARY,
                            partsBuyingFlow,
                            featuresRepository.cachedFeatures.buyPartsState is Features.BuyPartsState.Link
                        ),
                        null
                    )
                )
            }
            else -> {
                // Every other buy-parts state lands here and removes the footer entirely.
                setState(CommonFooterViewModel.FooterState.NoFooter)
            }
        }
    }
}
