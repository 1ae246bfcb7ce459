package com.jalrirel.android.reviewflow.rate.uri

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The app's page in the store.
 */
class RatingUri(private val context: Context) {
    /**
     * Needs an app handling the market scheme; otherwise starting the intent throws.
     */
    fun createRatingOpenStoreActivityIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
}
