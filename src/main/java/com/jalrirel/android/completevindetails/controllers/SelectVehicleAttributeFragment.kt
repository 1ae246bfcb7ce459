/*
 * Shows a list of vehicle attribute choices driven by the view model's state stream and reports
 * the user's choice to a parent. In onStart it subscribes until onStop, and each state sets the
 * title from its message key and switches between loading, network-error and list layouts. Footer
 * buttons depend on whether the attribute is optional and whether an item is selected. The buttons
 * wired in onViewCreated delegate to AttributeActionListener, which reads viewModel,
 * attributeSelectView and listener from this fragment. The parent is resolved in onAttach and
 * cleared in onDetach, and an empty attribute list is handed to it through noValuesAvailable.
 */
package com.jalrirel.android.completevindetails.controllers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.completevindetails.views.VehicleAttributeSelectView
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.shared.views.VehicleNetworkIssueView
import com.jalrirel.android.vehicle.R
import com.jalrirel.android.views.LoadingView

import com.jalrirel.android.framework.controller.emptyArguments
import com.jalrirel.android.framework.controller.toArguments

class SelectVehicleAttributeFragment : BaseFragment() {

    // Resolved from the dependency provider, built from this fragment's arguments
    val viewModel: SelectVehicleAttributeViewModel by bindViewModel {
        // Falls back to emptyArguments() when no Bundle was set on the fragment.
        arguments?.toArguments() ?: emptyArguments()
    }

    override val layoutId = R.layout.fragment_select_vehicle_attribute

    /**
     * Public so AttributeActionListener can call through it; it is null before onAttach and after
     * onDetach, so every caller uses a safe call.
     */
    var listener: SelectVehicleAttributeFragmentParent? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A target fragment that implements the interface takes priority over the host context; if
        // neither does, error() throws IllegalStateException and attaching fails.
        listener = targetFragment as? SelectVehicleAttributeFragmentParent
            ?: (context as? SelectVehicleAttributeFragmentParent)
            ?: error("Parent must implement SelectVehicleAttributeFragmentParent")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This getter and the ones below look the view up on every access through requireView, so
     * nothing is cached and they throw if used before the view exists or after it is destroyed.
     */
    val attributeSelectView: VehicleAttributeSelectView
        get() = requireView().findViewById(R.id.attribute_select_view)

    private val loadingView: LoadingView
        get() = requireView().findViewById(R.id.loading_view)

    private val networkErrorView: VehicleNetworkIssueView
        get() = requireView().findViewById(R.id.network_error_view)

    private val submitButton: Button
        get() = requireView().findViewById(R.id.submit_button)

    private val dontKnowButton: Button
        get() = requireView().findViewById(R.id.dont_know_button)

    override fun onStart() {
        super.onStart()

        // disposeOnStop ends the subscription in onStop, so states are rendered only between
        // onStart and onStop and a fresh subscription is made on each start.
        viewModel.getStateStream()
            .subscribe { state ->
                requireView().findViewById<TextView>(R.id.title_text).text = resources.getString(
                    when (state.messageKey) {
                        SelectVehicleAttributeViewModel.State.MessageKey.MAKE -> {
                            R.string.select_attribute_fragment_message_make
                        }
                        SelectVehicleAttributeViewModel.State.MessageKey.MODEL -> {
                            R.string.select_attribute_fragment_message_model
                        }
                        SelectVehicleAttributeViewModel.State.MessageKey.YEAR -> {
                            R.string.select_attribute_fragment_message_year
                        }
                        SelectVehicleAttributeViewModel.State.MessageKey.STYLE -> {
                            R.string.select_attribute_fragment_message_style
                        }
                        SelectVehicleAttributeViewModel.State.MessageKey.SUBMODEL -> {
                            R.string.select_attribute_fragment_message_submodel
                        }
                        SelectVehicleAttributeViewModel.State.MessageKey.ENGINE -> {
                            R.string.select_attribute_fragment_message_engine
                        }
                    }
                )

                when (state.listState) {
                    // Loading and NetworkError both hide the footer buttons, which keeps submit
                    // unreachable unless attributes are listed.
                    SelectVehicleAttributeViewModel.State.ListState.Loading -> {
                        loadingView.visibility = View.VISIBLE
                        attributeSelectView.visibility = View.GONE
                        networkErrorView.visibility = View.GONE
                        setFooterButtonsGone()
                    }
                    SelectVehicleAttributeViewModel.State.ListState.NetworkError -> {
                        loadingView.visibility = View.GONE
                        attributeSelectView.visibility = View.GONE
                        networkErrorView.visibility = View.VISIBLE
                        setFooterButtonsGone()
                        networkErrorView.setMessage(R.string.select_attribute_network_error_message)
                        // The retry handler is set again on every NetworkError emission and asks
                        // the view model to load again.
                        networkErrorView.onRetryClicked {
                            viewModel.retryLoad()
                        }
                    }
                    is SelectVehicleAttributeViewModel.State.ListState.WithAttributes -> {
                        val attributes = state.listState.attributes
                        val preSelectedAttribute = state.listState.preselectedAttribute
                        val isOptional = state.listState.isOptional

                        if (attributes.isNotEmpty()) {
                            loadingView.visibility = View.GONE
                            attributeSelectView.visibility = View.VISIBLE
                            networkErrorView.visibility = View.GONE

                            // For an optional attribute with nothing chosen yet, only "don't know"
                            // is shown. A required attribute shows no footer until an item is
                            // selected.
                            if (isOptional) {
                                setFooterButtons(listOf(dontKnowButton))
                            }

                            attributeSelectView.setAttributes(attributes)
                            // The callback ignores which attribute was picked and only reveals
                            // submit, plus "don't know" when optional. The submit listener reads
                            // the selection later from the view.
                            attributeSelectView.onItemSelected { attribute ->
                                if (isOptional) {
                                    setFooterButtons(listOf(submitButton, dontKnowButton))
                                } else {
                                    setFooterButtons(listOf(submitButton))
                                }
                            }

                            // A preselected attribute, such as one stored by a submit tap, is
                            // selected again and the footer is shown at once without waiting for a
                            // selection event.
                            if (preSelectedAttribute != null) {
                                attributeSelectView.selectedItem = preSelectedAttribute

                                if (isOptional) {
                                    setFooterButtons(listOf(submitButton, dontKnowButton))
                                } else {
                                    setFooterButtons(listOf(submitButton))
                                }
                            }
                        } else {
                            // An empty list leaves the current visibilities untouched and lets the
                            // parent decide what happens next.
                            listener?.noValuesAvailable()
                        }
                    }
                }
            }
            .disposeOnStop()

        logger.i("view model used:", viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both listeners keep a reference to this fragment and read its view model, selection and
        // listener only when clicked.
        submitButton.setOnClickListener(AttributeActionListener(AttributeActionListener.MODE_SUBMIT, this))
        dontKnowButton.setOnClickListener(AttributeActionListener(AttributeActionListener.MODE_DONT_KNOW, this))
    }

    /**
     * Hiding both buttons first makes the given list the complete set visible afterwards, e.g.
     * listOf(dontKnowButton) hides submit.
     */
    private fun setFooterButtons(buttons: List<Button>) {
        setFooterButtonsGone()
        buttons.forEach { it.visibility = View.VISIBLE }
    }

    private fun setFooterButtonsGone() {
        submitButton.visibility = View.GONE
        dontKnowButton.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the target fragment or the host context. onAttributeSelected follows a submit
     * tap, noValuesAvailable follows an empty list, and dontKnowClicked follows the "don't know"
     * button.
     */
    interface SelectVehicleAttributeFragmentParent {
        fun onAttributeSelected(vehicleAttribute: VehicleAttribute)

        fun noValuesAvailable()

        fun dontKnowClicked()
    }
}
