package com.jalrirel.android.findmechanic.ui.schedule.repairpal.controllers

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.findmechanic.R
import com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels.RepairPalScheduleViewModel
import com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels.RepairPalScheduleViewModel.Event
import com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels.RepairPalScheduleViewModel.State
import com.jalrirel.android.framework.controller.BaseFragment
import unnamed.ScheduleTimeClickListener

/**
 * Books a time at a RepairPal shop: a date, then one of that date's times, with the name and phone
 * number the shop gets. Submitting needs a time.
 */
class RepairPalScheduleFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_repair_pal_schedule

    private val viewModel: RepairPalScheduleViewModel by bindViewModel()

    private fun text(id: Int) = requireView().findViewById<EditText>(id).text.toString()

    private val firstName get() = text(R.id.first_name_form)
    private val lastName get() = text(R.id.last_name_form)
    private val phoneNumber get() = text(R.id.phone_number_form)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.error_retry_button).setOnClickListener { viewModel.retryLoad() }
        view.findViewById<View>(R.id.FindMechanic_Schedule_Button).setOnClickListener {
            viewModel.submit(firstName, lastName, phoneNumber)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream().subscribe(::render).disposeOnStop()
        viewModel.getEventStream().subscribe { event ->
            when (event) {
                Event.SuccessfullyScheduled -> {
                    Toast.makeText(requireContext(), R.string.repair_pal_scheduled, Toast.LENGTH_LONG).show()
                    requireActivity().finish()
                }
                Event.NetworkErrorWhileScheduling -> showMessage(R.string.network_error_message)
                Event.RepairPalErrorWhileScheduling -> showMessage(R.string.repair_pal_schedule_error)
            }
        }.disposeOnStop()
    }

    private fun showMessage(message: Int) {
        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.ok, null).show()
    }

    private fun render(state: State) {
        val view = requireView()
        view.findViewById<View>(R.id.loading_view).visibility = if (state == State.Loading) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.error_view).visibility = if (state == State.NetworkError) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.FindMechanic_Schedule_Container).visibility = if (state is State.Scheduling) View.VISIBLE else View.GONE
        if (state !is State.Scheduling) return
        view.findViewById<TextView>(R.id.ScheduleService_LocationView_Title).text = state.repairShop.name
        mapOf(R.id.first_name_form to state.firstName, R.id.last_name_form to state.lastName, R.id.phone_number_form to state.phoneNumber)
            .forEach { (id, value) -> view.findViewById<EditText>(id).takeIf { it.text.toString() != value }?.setText(value) }
        view.findViewById<Button>(R.id.date_select_button).apply {
            text = state.selectedDate?.toString() ?: getString(R.string.repair_pal_select_date)
            setOnClickListener { showDateSelectDialog(state) }
        }
        view.findViewById<Button>(R.id.time_select_button).apply {
            text = state.selectedTime?.toString() ?: getString(R.string.repair_pal_select_time)
            isEnabled = state.selectedDate != null
            setOnClickListener(ScheduleTimeClickListener(0, this@RepairPalScheduleFragment, state))
        }
        view.findViewById<View>(R.id.FindMechanic_Schedule_Button).isEnabled = state.selectedDate != null && state.selectedTime != null
    }

    private fun showDateSelectDialog(state: State.Scheduling) {
        val dates = state.slots.map { it.date }.distinct().sorted()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.repair_pal_select_date)
            .setItems(dates.map { it.toString() }.toTypedArray()) { _, which ->
                viewModel.dateSelected(dates[which], firstName, lastName, phoneNumber)
            }
            .show()
    }

    fun showTimeSelectDialog(state: State.Scheduling) {
        val times = state.slots.filter { it.date == state.selectedDate }.map { it.startTime }.sorted()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.repair_pal_select_time)
            .setItems(times.map { it.toString() }.toTypedArray()) { _, which ->
                viewModel.timeSelected(times[which], firstName, lastName, phoneNumber)
            }
            .show()
    }
}
