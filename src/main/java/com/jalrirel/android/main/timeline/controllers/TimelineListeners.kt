package com.jalrirel.android.main.timeline.controllers

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.main.timeline.models.TimelineItem
import com.jalrirel.android.main.timeline.viewmodels.TimelineViewModel
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.views.HyperlinkTextView

/**
 * The item due at [mileage]: the one with the smallest interval the mileage has not passed; null
 * without a mileage or beyond the last interval.
 */
fun List<TimelineItem>.getItemAt(mileage: Mileage?): TimelineItem? =
    mileage?.let { measured -> filter { it.interval >= measured.value }.minByOrNull { it.interval } }

/**
 * Once the tab is visible: scrolls the shown timeline to the current item, and has the timeline of
 * the vehicle selected since shown.
 */
class VisibleRunnable(private val fragment: TimelineListFragment) : Runnable {
    override fun run() {
        // Reloads first when another vehicle was selected; the jump below uses the state shown
        // now, and happens only if a timeline is shown.
        fragment.viewModel.onVisible()
        (fragment.viewModel.currentState as? TimelineViewModel.State.ShowingTimeline)?.let(fragment::jumpToCurrent)
    }
}

class UpdateMileageClickListener(private val fragment: TimelineListFragment) : View.OnClickListener {
    /**
     * The view model ignores this unless a timeline is shown.
     */
    override fun onClick(view: View) = fragment.viewModel.onUpdateMileageClicked()
}

/** Lists the subtasks of the item's task to perform. */
class PerformTaskLinkClickListener(private val holder: RecyclerView.ViewHolder, private val item: TimelineItem) : HyperlinkTextView.OnLinkClickListener {
    override fun onLinkClick(view: HyperlinkTextView, linkText: String, id: Int) {
        // A task without subtasks gives an empty list; without a task the dialog has no title.
        AlertDialog.Builder(holder.itemView.context)
            .setTitle(item.performTask?.name)
            .setItems(item.performTask?.subTasks.orEmpty().map { it.name }.toTypedArray(), null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

/** Opens the item's cost breakdown. */
class CostEstimateLinkClickListener(private val holder: RecyclerView.ViewHolder, private val item: TimelineItem) : HyperlinkTextView.OnLinkClickListener {
    override fun onLinkClick(view: HyperlinkTextView, linkText: String, id: Int) {
        // The fragment is found from the row's view, so the listener holds no fragment reference.
        val fragment = FragmentManager.findFragment<TimelineListFragment>(holder.itemView)
        // The item goes to the cost screen through the fragment's serialization service.
        fragment.startActivity(MaintenanceCostActivity.getLaunchIntent(fragment.requireContext(), fragment.serializationService, item))
    }
}

/** Starts buying the parts for the item's interval. */
class PartsLinkClickListener(private val holder: RecyclerView.ViewHolder, private val item: TimelineItem) : HyperlinkTextView.OnLinkClickListener {
    override fun onLinkClick(view: HyperlinkTextView, linkText: String, id: Int) {
        val fragment = FragmentManager.findFragment<TimelineListFragment>(holder.itemView)
        // The item's interval is passed as the mileage of the maintenance parts flow.
        fragment.buyPartsLauncher.start(fragment.requireContext(), PartsBuyingFlow.MAINTENANCE, item.interval, null)
    }
}
