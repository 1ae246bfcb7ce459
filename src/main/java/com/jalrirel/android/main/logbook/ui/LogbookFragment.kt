/*
 * Shows the selected vehicle's logbook items in a RecyclerView fed from the view model's state
 * stream, and asks for more whenever the list is scrolled to its end. The add button and each log
 * row open the same dialog form, and saving or removing there calls the repository directly. After
 * a successful change the view model is told the items changed; a failure shows a network error
 * alert. The coroutines run in one ProcessTracker that is closed in onDestroy, and the state
 * subscription lasts from onStart to onStop.
 */
package com.jalrirel.android.main.logbook.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.main.logbook.models.Log
import com.jalrirel.android.main.logbook.models.LogbookItem
import com.jalrirel.android.main.logbook.repository.LogbookRepository
import com.jalrirel.android.main.logbook.ui.LogbookViewModel.State
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.utils.recyclerview.BaseListAdapter
import com.jalrirel.android.utils.recyclerview.BaseViewHolder
import com.jalrirel.two.R as TwoR
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * The logbook tab: the selected vehicle's logbook items, the next page loaded when the list is
 * scrolled to its end, or a text saying why there is nothing to show. Its button and rows open the
 * log form, which creates, changes or removes a log of the selected vehicle.
 */
class LogbookFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_logbook

    val viewModel: LogbookViewModel by bindViewModel()
    private val selectedVehicleLoader: SelectedVehicleLoader by instance()
    private val logbookRepository: LogbookRepository by instance()
    /**
     * Runs the coroutines of the add button and of log changes.
     */
    private val processTracker = ProcessTracker()

    private val adapter = object : BaseListAdapter<LogbookItem>(emptyList()) {
        // Two items count as the same row when their ids are equal.
        override fun isSameItem(a: LogbookItem, b: LogbookItem) = a.id == b.id
        // Each row hands its log to showLogEntry when clicked.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(parent, ::showLogEntry)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(TwoR.id.logbook_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list can't move further down, so each
                // scroll event at the end calls onScrollBottom again. The item count check keeps
                // an empty list, which is always at its end, from asking for pages.
                if (adapter.itemCount > 0 && !recyclerView.canScrollVertically(1)) viewModel.onScrollBottom()
            }
        })
        view.findViewById<View>(TwoR.id.logbook_add_new_log).setOnClickListener {
            processTracker.launch {
                // A new log has no id, the vehicle's VIN and the current time, and the null id
                // later makes Save create it. With no selected vehicle nothing opens.
                selectedVehicleLoader.getSelectedVehicle()?.let { showLogEntry(Log(null, it.vin, Instant.now(), null)) }
            }
        }
    }

    /** The log form: the service type and date of [log]; saving creates or changes it, Remove removes a stored one. */
    private fun showLogEntry(log: Log) {
        val form = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_log_entry, null)
        // The spinner shows localized names, but its positions index this list, so the English
        // name can be stored.
        val types = ServiceTypeItem.getAll(requireContext()).values.toList()
        val typeSpinner = form.findViewById<Spinner>(TwoR.id.log_entry_service_type_layout)
        typeSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, types.map { it.localizedName })
        // indexOfFirst gives -1 when the log's service type is null or unknown, and maxOf turns
        // that into the first entry.
        typeSpinner.setSelection(maxOf(0, types.indexOfFirst { it.englishName == log.serviceType }))
        val datePicker = form.findViewById<DatePicker>(TwoR.id.log_entry_date_layout)
        val date = log.occurredAt.atZone(ZoneId.systemDefault()).toLocalDate()
        // DatePicker months are 0-based and threeten months 1-based, so March (3) is set as 2, and
        // Save adds the 1 back.
        datePicker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        // On Save the chosen day becomes the start of that day in the device's time zone, so the
        // time of the original instant is dropped.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(form)
            .setPositiveButton(R.string.save) { _, _ ->
                val changed = log.copy(
                    serviceType = types[typeSpinner.selectedItemPosition].englishName,
                    occurredAt = LocalDate.of(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth).atStartOfDay(ZoneId.systemDefault()).toInstant()
                )
                // A log without an id is created; one with an id is updated.
                change { if (changed.id == null) logbookRepository.createLog(changed) else logbookRepository.updateLog(changed) }
            }
            .setNegativeButton(R.string.cancel, null)
        // Remove is offered only for logs that already have an id. It removes the log as opened,
        // not the edited copy.
        if (log.id != null) dialog.setNeutralButton(R.string.logbook_remove_log) { _, _ -> change { logbookRepository.removeLog(log) } }
        dialog.show()
    }

    private fun change(request: suspend () -> Response<Log>) = processTracker.launch {
        // A response whose value is null counts as a failure and shows the network error dialog
        // instead of refreshing.
        if (request().value != null) {
            viewModel.onLogbookItemsChanged()
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.network_issue_title)
                .setMessage(R.string.network_error_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and disposed in onStop, so states arrive only while the fragment
        // is started.
        viewModel.getStateStream().subscribe(this::onStateChanged).disposeOnStop()
    }

    private fun onStateChanged(state: State) {
        // Only WithLogs carries items, and every other state empties the list.
        adapter.setItems((state as? State.WithLogs)?.logbookItems ?: emptyList())
        val text = requireView().findViewById<TextView>(TwoR.id.logbook_list_header_text)
        text.visibility = if (state is State.WithLogs) View.GONE else View.VISIBLE
        // Loading and WithLogs both fall to the else branch, and the text is hidden for WithLogs
        // anyway.
        text.setText(when (state) {
            State.NoVehicle -> R.string.logbook_no_vehicle
            State.NoLogs -> R.string.logbook_no_logs
            State.NetworkError -> R.string.logbook_network_error
            else -> R.string.logbook_loading
        })
    }

    override fun onDestroy() {
        processTracker.close()
        super.onDestroy()
    }

    private class ItemViewHolder(parent: ViewGroup, private val onClick: (Log) -> Unit) : BaseViewHolder<LogbookItem>(R.layout.item_logbook, parent) {
        override fun bind(value: LogbookItem) {
            // Only rows that carry a log react to clicks, so a pinned service opens no form.
            itemView.setOnClickListener { value.log?.let(onClick) }
            itemView.findViewById<TextView>(TwoR.id.logbook_list_title_text).text =
                ServiceTypeItem.getAll(context)[value.log?.serviceType]?.localizedName ?: value.type
            itemView.findViewById<TextView>(TwoR.id.logbook_list_date_text).text =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(value.createdAt.atZone(ZoneId.systemDefault()))
        }
    }
}
