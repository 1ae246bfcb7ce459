/*
 * Shows a confirmation dialog before dialing the mechanic hotline: it displays the user ID from
 * its arguments and hands button clicks to ActionClickListener. newInstance puts the user ID,
 * premium flow and optional list index into the arguments bundle. The getters read that bundle
 * again on each access, and the button getters look up views each time, so they work only while
 * the view exists. onViewCreated logs a view event, fills the message, attaches the listeners and
 * sets the starting state: call and cancel visible, dismiss hidden. The CALL listener later
 * reverses that state.
 */
package com.jalrirel.android.mechanichotline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.core.R
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.framework.controller.BaseDialogFragment
import com.jalrirel.android.framework.controller.toArguments
import org.json.JSONObject
import org.kodein.di.generic.instance

/**
 * Dialog shown before calling the mechanic hotline: it displays the user's ID and offers to dial the hotline.
 * - Uses ActionClickListener for when a dialog button is pressed
 */
class MechanicHotlineDialogFragment : BaseDialogFragment() {

        /**
         * This is public because ActionClickListener uses it to track the call event.
         */
        val engagement: MechanicHotlineEngagementService by dependencyProvider.instance()
        /**
         * Resolved by its tag. ActionClickListener puts it into a tel: URI.
         */
        val phoneNumber: String by dependencyProvider.instance(tag = "MechanicHotlinePhoneNumber")

        /**
         * requireView throws if called before the view is created or after it is destroyed.
         */
        val callNowButton: Button get() = requireView().findViewById(R.id.call_now_button)
        val cancelButton: Button get() = requireView().findViewById(R.id.cancel_button)
        val dismissButton: Button get() = requireView().findViewById(R.id.dismiss_button)

        /**
         * Throws IllegalArgumentException when the flow key is missing or holds another type.
         * newInstance always sets it.
         */
        val flow: PremiumEngagement.PremiumFlow
                get() {
                        val arguments = requireArguments().toArguments()
                        return arguments.raw["CFM_FLOW_KEY"] as? PremiumEngagement.PremiumFlow
                                ?: throw IllegalArgumentException(
                                        """Expected key CFM_FLOW_KEY of type ${PremiumEngagement.PremiumFlow::class.java} in arguments $arguments"""
                                )
                }

        /**
         * The safe cast gives null when the key is absent or not an Int; it does not throw.
         */
        val listItemIndex get() = requireArguments().toArguments().raw["CFM_LIST_ITEM_INDEX_KEY"] as? Int

        private val premiumPinMessageText: TextView get() = requireView().findViewById(R.id.premium_pin_message)

        /**
         * The inflated layout must hold every ID the getters look up.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
                inflater.inflate(R.layout.dialog_fragment_user_id, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

                // This runs each time the view is created, so a recreated view logs the event
                // again.
                engagement.endpoint.track("saw pre call mechanic dialog", JSONObject().put(
                        "flow", flow.toEngagementName(PremiumFeature.HOTLINE, listItemIndex)))
                val arguments = requireArguments().toArguments()
                // The Int user ID is turned into a string for the message format. For example,
                // newInstance(42, …) shows "42", and a missing key throws.
                premiumPinMessageText.text = resources.getString(
                        R.string.call_mechanic_dialog_message2,
                        (arguments.raw["CFM_USER_ID_DIALOG_KEY"] as? Int ?: throw IllegalArgumentException(
                                """Expected key CFM_USER_ID_DIALOG_KEY of type ${Int::class.javaObjectType} in arguments $arguments"""
                        )).toString()
                )

                callNowButton.setOnClickListener(ActionClickListener(ActionClickListener.CALL, this))
                cancelButton.setOnClickListener(ActionClickListener(ActionClickListener.CANCEL, this))
                dismissButton.setOnClickListener(ActionClickListener(ActionClickListener.DISMISS, this))

                // The state is set again on every view creation, so a recreated view starts in the
                // pre-call state.
                cancelButton.visibility = View.VISIBLE
                callNowButton.visibility = View.VISIBLE
                dismissButton.visibility = View.GONE
        }

        /**
         * Only calls the superclass.
         */
        override fun onDestroyView() {
                super.onDestroyView()
        }

        companion object {
                /**
                 * Builds the bundle that the flow, listItemIndex and user ID lookups read back,
                 * with the same string keys.
                 */
                fun newInstance(userId: Int, premiumFlow: PremiumEngagement.PremiumFlow, listItemIndex: Int?) =
                        MechanicHotlineDialogFragment().apply {
                                arguments = ArgumentsBuilder().put("CFM_USER_ID_DIALOG_KEY", userId).put("CFM_FLOW_KEY", premiumFlow)
                                        .optionallyPut("CFM_LIST_ITEM_INDEX_KEY", listItemIndex).build().toBundle()
                        }
        }
}
