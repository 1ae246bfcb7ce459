package com.jalrirel.android.presenters

import android.content.Context
import android.net.Uri
import com.jalrirel.android.core.R

/**
 * Opens the public recall lookup for the VIN in the browser.
 */
class AndroidActiveRecallLauncher(private val context: Context) : ActiveRecallLauncher {
    override fun launchActiveRecall(context: Context, vin: String) {
        // The URL template is read from the stored context, the browser starts from the passed
        // one; the VIN fills the placeholder.
        BrowserLauncher.launch(context, Uri.parse(this.context.getString(R.string.active_recalls_url, vin)))
    }
}
