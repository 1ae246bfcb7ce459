/*
 * Every binding is a provider, so each lookup builds a new store, store link or engagement tracker
 * from the injected context or endpoint.
 */
package com.jalrirel.android.reviewflow

import com.jalrirel.android.reviewflow.rate.uri.RatingUri
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * What the review prompt looks up.
 */
val ReviewFlowModule = Kodein.Module("ReviewFlowModule") {
    bind<ReviewStateStore>() with provider { ReviewStateStore(instance()) }
    bind<RatingUri>() with provider { RatingUri(instance()) }
    bind<AskReviewEngagement>() with provider { AskReviewEngagement(instance()) }
}
