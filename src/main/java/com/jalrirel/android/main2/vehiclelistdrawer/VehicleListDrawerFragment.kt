/*
 * Binds the list view, the retry text and the view model's two streams in onStart, and drops the
 * subscriptions at stop, so they are set up again on every start. Each state redraws the whole
 * list and attaches a new long-press handler to every row. Events either open the edit options
 * dialog, whose choice goes back to the view model, or copy a VIN to the clipboard.
 */
package com.jalrirel.android.main2.vehiclelistdrawer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.main2.vehiclelistdrawer.VehicleListDrawerViewModel.Event
import com.jalrirel.android.main2.vehiclelistdrawer.VehicleListDrawerViewModel.State
import com.jalrirel.android.main2.vehiclelistdrawer.dialogs.EditVehicleOptionsDialog
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.vehiclelist.VehicleListView
import com.jalrirel.two.R as TwoR
import unnamed.VehicleSelectionLambda

/**
 * The side menu's vehicle list: a tap selects the vehicle and closes the menu, a long press offers
 * its edit options.
 */
class VehicleListDrawerFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_vehicle_list_drawer

    val viewModel: VehicleListDrawerViewModel by bindViewModel()

    /**
     * The view is looked up on every access, so this works only while the fragment's view exists;
     * requireView throws otherwise.
     */
    private val vehicleList get() = requireView().findViewById<VehicleListView>(TwoR.id.vehicle_list_view)

    private val networkIssueText get() = requireView().findViewById<TextView>(TwoR.id.vehicle_list_network_issue_text)

    @Suppress("UNCHECKED_CAST")
    override fun onStart() {
        super.onStart()
        vehicleList.onVehicleClicked(VehicleSelectionLambda(0, this) as (Vehicle) -> Unit)
        networkIssueText.setOnClickListener { viewModel.retry() }
        viewModel.getStateStream().subscribe(this::onStateChanged).disposeOnStop()
        viewModel.getEventStream().subscribe(this::onEvent).disposeOnStop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun onStateChanged(state: State) {
        // The retry text shows only for NetworkError. Loading hides it and also empties the list,
        // since no vehicles are passed.
        networkIssueText.visibility = if (state == State.NetworkError) View.VISIBLE else View.GONE
        val vehicles = (state as? State.WithVehicles)?.vehicles ?: emptyList()
        vehicleList.setVehicles(vehicles, (state as? State.WithVehicles)?.selectedVin)
        val edit = VehicleSelectionLambda(1, this) as (Vehicle) -> Unit
        // Rows are matched to vehicles by index, so this relies on the list view's i-th child
        // being the i-th vehicle's row. Returning true consumes the long press.
        vehicles.forEachIndexed { i, vehicle -> vehicleList.getChildAt(i).setOnLongClickListener { edit(vehicle); true } }
    }

    private fun onEvent(event: Event) {
        when (event) {
            is Event.VehicleSelected -> Unit
            is Event.ShowEditOptions -> EditVehicleOptionsDialog(requireContext(), object : EditVehicleOptionsDialog.Listener {
                // The answer is handed back with the vehicle that the event carried, not whichever
                // vehicle is selected later.
                override fun respondedToEditVehicleOption(option: EditVehicleOptionsDialog.VehicleEditOption) =
                    viewModel.onEditOption(event.vehicle, option)
            }).show()
            is Event.CopyVin -> (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("VIN", event.vin))
        }
    }

    fun closeDrawer() {
        requireActivity().findViewById<DrawerLayout>(TwoR.id.main_drawer_layout)?.closeDrawer(Gravity.END)
    }
}
