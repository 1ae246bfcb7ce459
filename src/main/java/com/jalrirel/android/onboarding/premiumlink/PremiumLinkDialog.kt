/*
 * Turns the confirm screen's activity result into a Result for a callback, matched by the
 * listener's own request code.
 */
package com.jalrirel.android.onboarding.premiumlink

import android.app.Activity
import android.content.Intent
import com.jalrirel.android.RequestCode
import com.jalrirel.android.framework.controller.ActivityResultListener

object PremiumLinkDialog {
    /**
     * Hands on the answer of the premium link confirm screen: success when the user linked premium.
     */
    class ResultListener(private val onResult: (Result<Unit>) -> Unit) : ActivityResultListener {
        /**
         * The confirm screen has to be launched with this code; results under any other code are
         * ignored.
         */
        val requestCode = RequestCode.next()

        override val tag: String
            get() = PremiumLinkDialog::class.java.name

        override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != this.requestCode) return
            // Anything but RESULT_OK, a cancel included, becomes a failure with
            // IllegalStateException.
            onResult(if (resultCode == Activity.RESULT_OK) Result.success(Unit) else Result.failure(IllegalStateException("Premium link declined")))
        }
    }
}
