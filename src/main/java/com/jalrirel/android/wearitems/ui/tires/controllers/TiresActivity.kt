/*
 * Wires the tires screen to TiresViewModel: tire views get click listeners built from their index,
 * retry reloads, and states and events come back as view updates and dialogs. tireIds maps each
 * tread position to its view and serves both to set up clicks and to find the view for a tread.
 * Streams are subscribed in onStart and disposed on stop.
 */
package com.jalrirel.android.wearitems.ui.tires.controllers

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.views.LoadingView
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import com.jalrirel.android.wearitems.models.TireTread
import com.jalrirel.android.wearitems.ui.tires.viewmodels.TiresViewModel
import com.jalrirel.android.wearitems.ui.tires.views.TireView
import org.kodein.di.generic.instance
import unnamed.TirePositionClickListener

/**
 * The four tires of a vehicle with their last measured tread; tapping one measures it with the
 * coin test.
 */
class TiresActivity : BaseActivity() {

    val viewModel: TiresViewModel by bindViewModel { arguments }

    private val engagement: WearItemsEngagement by dependencyProvider.instance()

    /**
     * Insertion order matters: mapOf keeps it, and onCreate passes each entry's index to its click
     * listener.
     */
    private val tireIds = mapOf(
        TireTread.Position.FRONT_DRIVER to R.id.front_driver,
        TireTread.Position.FRONT_PASSENGER to R.id.front_passenger,
        TireTread.Position.REAR_DRIVER to R.id.rear_driver,
        TireTread.Position.REAR_PASSENGER to R.id.rear_passenger
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tires)
        // The index follows tireIds order: 0 front driver, 1 front passenger, 2 rear driver, 3
        // rear passenger.
        tireIds.values.forEachIndexed { variant, id -> findViewById<View>(id).setOnClickListener(TirePositionClickListener(variant, this)) }
        findViewById<Button>(R.id.retry_button).setOnClickListener { viewModel.retryLoad() }
    }

    override fun onResume() {
        super.onResume()
        engagement.viewedPage(WearItemsEngagement.Page.TIRES)
    }

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream().subscribe { onState(it) }.disposeOnStop()
        viewModel.getEventStream().subscribe { onEvent(it) }.disposeOnStop()
    }

    private fun onState(state: TiresViewModel.State) {
        findViewById<LoadingView>(R.id.loading_view).visibility = if (state == TiresViewModel.State.Loading) View.VISIBLE else View.GONE
        findViewById<View>(R.id.network_error_view).visibility = if (state == TiresViewModel.State.NetworkError) View.VISIBLE else View.GONE
        // Only ShowingTireTreads updates the tires; in other states they keep whatever they last
        // showed.
        if (state is TiresViewModel.State.ShowingTireTreads) {
            // getValue throws for a position missing from tireIds; a tread list without some
            // position leaves that view unchanged.
            state.tireTreads.forEach { findViewById<TireView>(tireIds.getValue(it.position)).setTireTreadWear(it) }
        }
    }

    /**
     * Exhaustive over the sealed Event, so a new event must be handled here.
     */
    private fun onEvent(event: TiresViewModel.Event) = when (event) {
        TiresViewModel.Event.NetworkError -> showNetworkError()
        is TiresViewModel.Event.GoToPennyTest -> showPennyTest(event)
    }

    private fun showNetworkError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.network_issue_title)
            .setMessage(R.string.network_error_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /** Asks for the tread depth the coin showed; leaving without a number cancels the test. */
    private fun showPennyTest(event: TiresViewModel.Event.GoToPennyTest) {
        val input = EditText(this).apply { id = R.id.edit_text; inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL }
        // OK with "3.5" calls onPennyTestComplete(3.5); OK with blank or "." falls back to
        // pennyTestCancelled, as does Cancel. Not cancelable, so back or an outside tap can't
        // close it without one of the two calls.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.tire_penny_test_title, event.currency.symbol))
            .setMessage(R.string.tire_penny_test_message)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                input.text.toString().toDoubleOrNull()?.let { viewModel.onPennyTestComplete(it) } ?: viewModel.pennyTestCancelled()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> viewModel.pennyTestCancelled() }
            .setCancelable(false)
            .show()
    }
}
