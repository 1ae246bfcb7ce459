/*
 * Runs a short satisfaction prompt: the user picks a star rating, which is stored as a rated state
 * and reported to engagement tracking. A rating of 1 or 2 swaps in an app support offer, a rating
 * of 5 swaps in a store rating request, and any other rating closes the dialog. Closing the dialog
 * while the stars are still visible counts as a skip.
 */
package com.jalrirel.android.reviewflow

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.appsupport.NegativeExperienceSupportTopic
import com.jalrirel.android.framework.controller.BaseDialogFragment
import com.jalrirel.android.reviewflow.offersupport.OfferSupportView
import com.jalrirel.android.reviewflow.rate.AskToRateView
import com.jalrirel.android.reviewflow.rate.uri.RatingUri
import com.jalrirel.android.reviewflow.stars.FiveStarsView
import org.kodein.di.generic.instance
import org.json.JSONObject
import org.threeten.bp.Instant

internal class ReviewFlowDialogFragment : BaseDialogFragment() {
    /**
     * Each dependency is resolved lazily from the dependency provider on first use.
     */
    private val supportLauncher by dependencyProvider.instance<AppSupportLauncher>()
    private val reviewStateStore by dependencyProvider.instance<ReviewStateStore>()
    private val ratingUri by dependencyProvider.instance<RatingUri>()
    private val engagement by dependencyProvider.instance<AskReviewEngagement>()

    /**
     * These getters look the view up again on every access through requireView, so they only work
     * while the fragment's view exists.
     */
    private val askToRateView: AskToRateView
        get() = requireView().findViewById(R.id.ask_review_view)

    private val offerSupportView: OfferSupportView
        get() = requireView().findViewById(R.id.offer_support_view)

    private val starsView: FiveStarsView
        get() = requireView().findViewById(R.id.stars_view)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(
            R.layout.dialog_fragment_review_flow, container, false /* attachToRoot */
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three views start hidden, so the stars are the only view showing.
        setAllViewsGone()
        starsView.isVisible = true
        // Only one of the branches below runs for each pick, and each hides every view before
        // showing the next one.
        starsView.selectedListener = { stars ->
            reviewStateStore.setValue(ReviewState.Rated(stars))
            engagement.promptedForSatisfaction(stars)
            when (stars) {
                // A low rating of 1 or 2 leads to the support offer instead of a store request.
                1, 2 -> {
                    setAllViewsGone()
                    offerSupportView.isVisible = true
                    offerSupportView.onDismissClicked {
                        dismiss()
                    }
                    offerSupportView.onAppSupportClicked { context ->
                        supportLauncher.launch(context, NegativeExperienceSupportTopic)
                        dismiss()
                    }
                }
                // Only a top rating of 5 leads to the store rating prompt.
                5 -> {
                    setAllViewsGone()
                    askToRateView.isVisible = true
                    askToRateView.onDismissedClicked {
                        dismiss()
                    }
                    askToRateView.onRateClicked { context ->
                        context.startActivity(ratingUri.createRatingOpenStoreActivityIntent())
                        dismiss()
                    }
                }
                else -> {
                    // Ratings 3 and 4 fall here. Hiding the stars first keeps onDismiss from
                    // logging the rated dialog as a skip.
                    setAllViewsGone()
                    dismiss()
                }
            }
        }
    }

    private fun setAllViewsGone() {
        starsView.isGone = true
        askToRateView.isGone = true
        offerSupportView.isGone = true
    }

    /**
     * This runs for every dismissal, including those after a rating. Each rating branch hides the
     * stars first, so only a dismissal before any rating counts as a skip.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // if we are displaying stars, then this is a skip.
        if (starsView.isVisible) {
            reviewStateStore.setValue(ReviewState.Skipped(Instant.now()))
            engagement.track("satisfaction skipped", JSONObject())
        }
    }

    companion object
}
