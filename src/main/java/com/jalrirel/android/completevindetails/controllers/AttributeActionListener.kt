/*
 * Handles taps on the submit and "don't know" buttons of the attribute selection screen, with one
 * instance per button picked by mode. Submit reads the selected item from the fragment's select
 * view, stores it as the preselected attribute in the view model's list state, then passes it to
 * the fragment's listener. Don't know only notifies the listener.
 */
package com.jalrirel.android.completevindetails.controllers

import android.view.View

import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel

class AttributeActionListener(private val mode: Int,
                              private val fragment: SelectVehicleAttributeFragment): View.OnClickListener {

    companion object {
        const val MODE_SUBMIT = 0
        const val MODE_DONT_KNOW = 1
    }

    override fun onClick(view: View) {
        when(mode) {
            MODE_SUBMIT -> {
                val viewModel = fragment.viewModel
                val selectedVehicleAttribute = fragment.attributeSelectView.selectedItem
                // The cast requires a WithAttributes list state, which holds while the submit
                // button is visible; any other state would throw here.
                val currentListState = viewModel.currentState.listState as SelectVehicleAttributeViewModel.State.ListState.WithAttributes
                val attributes = currentListState.attributes
                val isOptional = currentListState.isOptional

                // Keeping the attributes and optional flag but recording the choice means the
                // fragment re-selects it and shows the footer on the next emission of this state.
                viewModel.setState(
                    viewModel.currentState.copy(
                        listState = SelectVehicleAttributeViewModel.State.ListState.WithAttributes(
                            attributes = attributes,
                            preselectedAttribute = selectedVehicleAttribute,
                            isOptional = isOptional
                        )
                    )
                )

                fragment.listener?.onAttributeSelected(fragment.attributeSelectView.selectedItem)
            }
            MODE_DONT_KNOW -> {
                fragment.listener?.dontKnowClicked()
            }
        }
    }
}
