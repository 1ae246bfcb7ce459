/*
 * Wires the wipers screen to WipersViewModel. Updating a listed wiper opens a date picker
 * directly; adding one first lists the positions the list view offers, then opens the picker for
 * the chosen one. Every picked date reaches the view model as replacedDateSelected. States and
 * events are subscribed in onStart and disposed on stop.
 */
package com.jalrirel.android.wearitems.ui.wipers.controllers

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.views.LoadingView
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import com.jalrirel.android.wearitems.models.WiperReplacement
import com.jalrirel.android.wearitems.ui.wipers.viewmodels.WipersViewModel
import com.jalrirel.android.wearitems.ui.wipers.views.WiperReplacementListView
import org.kodein.di.generic.instance
import org.threeten.bp.LocalDate

/**
 * A vehicle's wipers with when each was replaced; a wiper is added or updated by picking the date
 * it was replaced.
 */
class WipersActivity : BaseActivity() {

    private val viewModel: WipersViewModel by bindViewModel { arguments }

    private val engagement: WearItemsEngagement by dependencyProvider.instance()

    /**
     * Looked up on each access, so only usable after setContentView in onCreate.
     */
    private val list: WiperReplacementListView
        get() = findViewById(R.id.wiper_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wipers)
        findViewById<Button>(R.id.retry_button).setOnClickListener { viewModel.retryLoad() }
        list.onUpdateWiperClicked { showDatePicker(it) }
        // which is the tapped row's index into positions, so the labels and the list must stay in
        // the same order.
        list.onAddWiperClicked { positions ->
            AlertDialog.Builder(this)
                .setItems(positions.map { getString(it.displayNameRes) }.toTypedArray()) { _, which -> showDatePicker(positions[which]) }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        engagement.viewedPage(WearItemsEngagement.Page.WIPERS)
    }

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream().subscribe { onState(it) }.disposeOnStop()
        viewModel.getEventStream().subscribe { onEvent(it) }.disposeOnStop()
    }

    private fun onState(state: WipersViewModel.State) {
        findViewById<LoadingView>(R.id.loading_view).visibility = if (state == WipersViewModel.State.Loading) View.VISIBLE else View.GONE
        findViewById<View>(R.id.network_error_view).visibility = if (state == WipersViewModel.State.NetworkError) View.VISIBLE else View.GONE
        // The list is shown and filled only in Showing; other states hide it and keep its old
        // rows.
        list.visibility = if (state is WipersViewModel.State.Showing) View.VISIBLE else View.GONE
        if (state is WipersViewModel.State.Showing) list.setReplacements(state.replacements)
    }

    /**
     * Exhaustive when over Event; the branch ends in Unit so the expression has one type.
     */
    private fun onEvent(event: WipersViewModel.Event) = when (event) {
        WipersViewModel.Event.NetworkErrorWhileSaving -> {
            AlertDialog.Builder(this)
                .setTitle(R.string.network_issue_title)
                .setMessage(R.string.network_error_message)
                .setPositiveButton(R.string.ok, null)
                .show()
            Unit
        }
    }

    // DatePickerDialog takes a zero-based month
    private fun showDatePicker(position: WiperReplacement.Position) = LocalDate.now().let {
        // Opens on today; picking 5 March gives month 2, and month + 1 turns it back into
        // LocalDate's 3.
        DatePickerDialog(this, { _, year, month, day -> viewModel.replacedDateSelected(position, LocalDate.of(year, month + 1, day)) },
            it.year, it.monthValue - 1, it.dayOfMonth).show()
    }
}
