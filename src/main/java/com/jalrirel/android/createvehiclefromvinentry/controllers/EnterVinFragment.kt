/*
 * A submit trims and upper-cases the typed VIN and hands it to the parent fragment, or to the
 * activity when the parent fragment is not a parent. While the fragment is started, each state
 * from the view model shows the loading view and disables input during Loading. An EnteringVin
 * state that carries a VIN fills the field only while the field is still empty.
 */
package com.jalrirel.android.createvehiclefromvinentry.controllers

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jalrirel.android.createvehiclefromvinentry.viewmodels.CreateVehicleFromVinEntryViewModel
import com.jalrirel.android.createvehiclefromvinentry.viewmodels.CreateVehicleFromVinEntryViewModel.State
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.vehicle.R
import com.jalrirel.android.views.LoadingView

/**
 * The VIN field and its submit button; the entered VIN goes to the parent, and the host's view
 * model's state fills the field or shows that it is loading.
 */
class EnterVinFragment : BaseFragment() {
    /**
     * Either the parent fragment or the activity must implement this, because the cast at submit
     * throws when neither does.
     */
    interface EnterVinFragmentParent {
        fun vinEntered(vin: String)
    }

    override val layoutId = R.layout.fragment_enter_vin

    private val viewModel: CreateVehicleFromVinEntryViewModel by bindViewModel()

    /**
     * Looked up on every access, so it works only while a view exists; requireView throws before
     * onViewCreated and after the view is gone.
     */
    private val vinEditText: EditText
        get() = requireView().findViewById(R.id.vin_edit_text)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.submit_button).setOnClickListener {
            val parent = parentFragment as? EnterVinFragmentParent ?: requireActivity() as EnterVinFragmentParent
            // Example: " 1ftfw1et5dfc10312 " is sent as "1FTFW1ET5DFC10312"; uppercase() ignores
            // the device locale.
            parent.vinEntered(vinEditText.text.toString().trim().uppercase())
        }
    }

    override fun onStart() {
        super.onStart()
        // A new subscription is made on each start and given to disposeOnStop, so the views are
        // only touched while the fragment is started.
        viewModel.getStateStream().subscribe { state ->
            val loading = state == State.Loading
            requireView().findViewById<LoadingView>(R.id.loading_view).visibility = if (loading) View.VISIBLE else View.GONE
            requireView().findViewById<Button>(R.id.submit_button).isEnabled = !loading
            vinEditText.isEnabled = !loading
            // The field is filled only while it is empty, so a suggested VIN never overwrites what
            // the user has typed when a state arrives again.
            if (state is State.EnteringVin && state.vin != null && vinEditText.text.isEmpty()) vinEditText.setText(state.vin)
        }.disposeOnStop()
    }
}
