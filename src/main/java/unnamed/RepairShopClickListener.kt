/*
 * Dispatches one view click by the action code. Both branches cast owner to the picker list's
 * RepairShopViewHolder and reach its fragment. Action 0 passes the shop id to the view model's
 * scheduleServiceSelected trigger. Action 1 first records a tracking event tagged with how the
 * screen was entered, then tries to open the dialer.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.core.R
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService
import com.jalrirel.android.findmechanic.data.models.ShopListItem
import com.jalrirel.android.findmechanic.ui.picker.controllers.FindMechanicPickerListFragment
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.RepairPalFindMechanicPickerViewModel
import com.jalrirel.android.framework.controller.allArguments
import org.json.JSONObject

// action 0 schedules service at the shop in payload, action 1 dials the phone number in payload
class RepairShopClickListener(@JvmField val action: Int, @JvmField val owner: Any?, @JvmField val payload: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        // The casts of owner and payload are unchecked, so a null or wrongly typed value throws
        // here rather than being ignored.
        when (action) {
            0 -> {
                val holder = owner as FindMechanicPickerListFragment.RepairShopViewHolder
                val viewModel = holder.fragment.viewModel
                val id = (payload as ShopListItem).shop.id
                val model = viewModel as RepairPalFindMechanicPickerViewModel
                model.trigger(model.scheduleServiceSelected, id)
            }
            1 -> {
                val holder = owner as FindMechanicPickerListFragment.RepairShopViewHolder
                holder.fragment.let {
                    val engagement = it.engagement
                    // The entry flow is read from the host Activity's intent. ACTION_VIEW means
                    // deep_link; otherwise the fragment arguments must hold an EntryFlow under
                    // FLOW_KEY, or an IllegalArgumentException is thrown before anything is
                    // tracked or dialed.
                    val flow = (it.context as Activity).intent.let { intent ->
                        if (intent.action == Intent.ACTION_VIEW) {
                            FindMechanicEngagementService.EntryFlow.deep_link
                        } else {
                            val allArguments = it.allArguments
                            allArguments.raw["com.jalrirel.android.findmechanic.controllers.FLOW_KEY"] as? FindMechanicEngagementService.EntryFlow
                                ?: throw IllegalArgumentException(
                                    "Expected key com.jalrirel.android.findmechanic.controllers.FLOW_KEY of type " +
                                        FindMechanicEngagementService.EntryFlow::class.java.toString() +
                                        " in arguments " + allArguments
                                )
                        }
                    }
                    // Tracking runs before the dial check, so the event is recorded even when no
                    // dialer exists.
                    engagement.endpoint.track("called repair pal shop", JSONObject().put("flow", flow))
                }
                val context = holder.fragment.requireContext()
                val phoneNumber = payload as String
                // A payload of "5551234" gives the URI "tel:5551234"; ACTION_DIAL opens the dialer
                // with the number filled in and does not place the call.
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                // Without this check, starting an intent no installed app can handle would throw
                // ActivityNotFoundException.
                if (dialIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(dialIntent)
                } else {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.phone_call_not_supported_title)
                    builder.setMessage(R.string.phone_call_not_supported_message)
                    // A null listener means OK only dismisses the dialog.
                    builder.setPositiveButton(R.string.ok, null)
                    builder.setCancelable(true)
                    builder.create().show()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
