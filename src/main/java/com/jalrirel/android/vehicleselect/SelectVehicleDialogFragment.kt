/*
 * Shows a vehicle-choice dialog and reports its outcome to a parent. onViewCreated wires the
 * buttons and asks the view model to load, and onStart subscribes to the state and event streams
 * until stop. Each state shows one of the loading, list or network-error views. A
 * VehicleDetermined event stores the vehicle and dismisses the dialog. onDismiss then hands the
 * stored vehicle, or null, to whichever parent it finds.
 */
package com.jalrirel.android.vehicleselect

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jalrirel.android.framework.controller.BaseDialogFragment
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.views.VehicleNetworkIssueView
import com.jalrirel.android.vehicle.R
import com.jalrirel.android.vehiclelist.VehicleListView
import com.jalrirel.android.vehicleselect.viewmodels.VehicleSelectDialogViewModel
import com.jalrirel.android.views.LoadingView

class SelectVehicleDialogFragment: BaseDialogFragment() {
  /**
   * Receives null when the dialog closes before any VehicleDetermined event, for example through
   * the cancel button.
   */
  interface SelectVehicleDialogFragmentParent {
    fun selectedVehicleFromDialog(selectedVehicle: Vehicle?)
  }

  private val viewModel by bindViewModel<VehicleSelectDialogViewModel>()

  /**
   * onDismiss checks this first, ahead of the host context and the parent fragment; onDetach
   * clears it.
   */
  var manuallySetListener: SelectVehicleDialogFragmentParent? = null

  /**
   * Only VehicleDetermined sets this, so it stays null when the user cancels.
   */
  private var selectedVehicle: Vehicle? = null

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_select_vehicle_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<Button>(R.id.add_vehicle_button).setOnClickListener {
      // The created vehicle comes back as VehicleDetermined, which closes the dialog.
      viewModel.addVehicleClicked()
    }
    requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener {
      dismiss()
    }
    // The view model outlives the prompt, so each prompt loads the current vehicles and selection.
    viewModel.retryLoadVehicles()
  }

  override fun onStart() {
    super.onStart()
    viewModel.getStateStream()
        .subscribe(this::onState).disposeOnStop()
    viewModel.getEventStream()
        .subscribe(this::onEvent).disposeOnStop()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDetach() {
    manuallySetListener = null
    super.onDetach()
  }

  override fun onDismiss(dialog: DialogInterface) {
    // Looks up the receiver in order: manual listener, then host context, then parent fragment. If
    // none of them is found, the dismiss throws.
    val parent = (manuallySetListener
        ?: context as? SelectVehicleDialogFragmentParent
        ?: parentFragment as? SelectVehicleDialogFragmentParent
        ?: throw IllegalStateException("SelectVehicleDialogFragmentParent not set!"))
    // Runs before super.onDismiss, so the parent gets the result as the dialog closes.
    parent.selectedVehicleFromDialog(selectedVehicle)
    super.onDismiss(dialog)
  }

  private fun onState(state: VehicleSelectDialogViewModel.State) {
    // Each branch shows exactly one of the three views and hides the other two. Any other state
    // leaves them unchanged.
    if (state == VehicleSelectDialogViewModel.State.Loading) {
      loadingView.visibility = View.VISIBLE
      vehicleListView.visibility = View.GONE
      networkErrorView.visibility = View.GONE
    } else if (state is VehicleSelectDialogViewModel.State.WithVehicles) {
      (state.vehicles to state.selectedVin).let { (vehicles, selectedVin) ->
        loadingView.visibility = View.GONE
        vehicleListView.visibility = View.VISIBLE
        networkErrorView.visibility = View.GONE

        logger.d("Here is the list of vehicles put into the dialog fragment", vehicles)

        vehicleListView.setVehicles(vehicles, selectedVin)
        // The click handler is set again on every WithVehicles state; the view model stores the
        // choice and answers with VehicleDetermined, which closes the dialog.
        vehicleListView.onVehicleClicked { vehicle ->
          viewModel.onVehicleSelected(vehicle)
        }
      }
    } else if (state is VehicleSelectDialogViewModel.State.NetworkError) {
      loadingView.visibility = View.GONE
      vehicleListView.visibility = View.GONE
      networkErrorView.visibility = View.VISIBLE

      networkErrorView.setMessage(R.string.vehicle_list_network_error_message)
      // The retry handler is set again on every NetworkError state. Retrying goes back through the
      // view model's load, which emits new states.
      networkErrorView.onRetryClicked { viewModel.retryLoadVehicles() }
    }
  }

  private fun onEvent(event: VehicleSelectDialogViewModel.Event) {
    when (event) {
      is VehicleSelectDialogViewModel.Event.VehicleDetermined -> {
        // Stored before dismiss because onDismiss reads this field to report the choice.
        selectedVehicle = event.vehicle
        dismiss()
      }
    }
  }

  /**
   * These getters look the view up through requireView on each access, so reading them when no
   * view exists throws IllegalStateException.
   */
  private val loadingView: LoadingView
    get() = requireView().findViewById(R.id.loading_view)

  private val networkErrorView: VehicleNetworkIssueView
    get() = requireView().findViewById(R.id.network_error_view)

  private val vehicleListView: VehicleListView
    get() = requireView().findViewById(R.id.vehicle_list_view)

  companion object
}
