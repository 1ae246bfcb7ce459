/*
 * Routes a click on one of the hotline dialog's three buttons to an action, chosen by the index
 * fixed when the listener is built. On every click the host is cast to
 * MechanicHotlineDialogFragment, so any other host throws ClassCastException. The call path swaps
 * the buttons so only dismiss is left, records an engagement event and then opens the dialer with
 * the fragment's phone number. If no app can handle the dial intent, it shows an alert instead.
 */
package com.jalrirel.android.mechanichotline

import android.content.Intent
import android.net.Uri
import android.view.View
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.core.R
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

/**
 * Handles clicks on the hotline dialog's buttons; the index selects the button's action.
 */
class ActionClickListener(private val index: Int, private val host: Any) : View.OnClickListener {

        /**
         * The index must be CALL, CANCEL or DISMISS. Any other value throws on click, not when the
         * listener is built.
         */
        override fun onClick(view: View) {
                when (index) {
                        CALL -> {
                                val fragment = (host as MechanicHotlineDialogFragment)
                                // The buttons change before dialing, so when the user comes back
                                // the dialog offers only dismiss.
                                fragment.cancelButton.visibility = View.GONE
                                fragment.callNowButton.visibility = View.GONE
                                fragment.dismissButton.visibility = View.VISIBLE

                                // The flow name is built from HOTLINE and the fragment's list item
                                // index, which may be null.
                                fragment.engagement.endpoint.track("called a mechanic", JSONObject().put(
                                        "flow", fragment.flow
                                        .toEngagementName(PremiumFeature.HOTLINE, fragment.listItemIndex)))

                                val context = fragment.requireContext()
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${fragment.phoneNumber}"))
                                // When no activity handles ACTION_DIAL, resolveActivity returns
                                // null, and startActivity would throw ActivityNotFoundException.
                                if (intent.resolveActivity(context.packageManager) != null) {
                                        context.startActivity(intent)
                                } else {
                                        // Device cannot place calls: show a dismissable notice instead
                                        AlertDialog.Builder(context).run {
                                                setTitle(R.string.phone_call_not_supported_title)
                                                setMessage(R.string.phone_call_not_supported_message)
                                                setPositiveButton(R.string.ok, null)
                                                setCancelable(true)
                                                create()
                                        }.show()
                                }
                        }
                        // Cancel and dismiss do the same thing. They differ only in which button
                        // state shows them.
                        CANCEL ->
                                (host as MechanicHotlineDialogFragment)
                                        .dismiss()
                        DISMISS ->
                                (host as MechanicHotlineDialogFragment)
                                        .dismiss()
                        else -> throw NullPointerException()
                }
        }

        companion object {
                /**
                 * The fragment passes these values in onViewCreated.
                 */
                const val CALL = 0
                const val CANCEL = 1
                const val DISMISS = 2
        }
}
