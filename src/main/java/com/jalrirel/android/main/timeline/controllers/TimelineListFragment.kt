/*
 * Renders a vehicle's maintenance timeline as a scrolling list and scrolls it to the current
 * entry. In onStart the fragment subscribes to the view model's state stream and disposes it on
 * stop. For each ShowingTimeline state it fills the mileage header and tags each timeline item as
 * past, present or future against the item found at the last measured mileage. It then pushes the
 * rows into one reused adapter and scrolls to the current row. The row view holder picks colors,
 * task lines and optional links from each row's temporal state. Views are looked up through
 * requireView on every access, so they are only usable while the fragment's view exists.
 */
package com.jalrirel.android.main.timeline.controllers

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.buyparts.BuyPartsLauncher
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.main.timeline.models.TimelineItem
import com.jalrirel.android.main.timeline.models.TimelineRow
import com.jalrirel.android.main.timeline.utils.TopItemSmoothScroller
import com.jalrirel.android.main.timeline.viewmodels.TimelineViewModel
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.utils.recyclerview.BaseListAdapter
import com.jalrirel.android.utils.recyclerview.BaseViewHolder
import com.jalrirel.android.views.HyperlinkTextView
import timeline.presenters.formatTimelineInterval

class TimelineListFragment : BaseFragment() {

    val viewModel: TimelineViewModel by bindViewModel<TimelineViewModel>()

    private val mileageFormatter: MileageFormatter by instance()

    val buyPartsLauncher: BuyPartsLauncher by instance()

    override val layoutId = R.layout.fragment_with_timeline

    /**
     * Each access runs findViewById again, and requireView throws if called before onViewCreated
     * or after the view is destroyed.
     */
    private val timelineList
        get() = requireView().findViewById<RecyclerView>(R.id.timeline_list)

    private val timelineMileage
        get() = requireView().findViewById<TextView>(R.id.timeline_mileage)

    private val timelineUpdateMileage
        get() = requireView().findViewById<Button>(R.id.timeline_update_mileage)

    //region lifecycle

    override fun onStart() {
        super.onStart()
        // The subscription is renewed on every start and dropped at stop, so states that arrive
        // while the fragment is stopped are not rendered.
        viewModel.getStateStream().subscribe(this::onStateChanged).disposeOnStop()
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    private fun onVisible() {
        // Runs VisibleRunnable 500 ms after each resume, on the list view's queue.
        timelineList.postDelayed(VisibleRunnable(this@TimelineListFragment), 500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // jumpToCurrent casts this layout manager to LinearLayoutManager, so replacing it with
        // another type would make that cast throw.
        timelineList.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion

    //region Mileage logic

    fun jumpToCurrent(timeline: TimelineViewModel.State.ShowingTimeline) {
        val items = timeline.timelineItems
        val currentMileage = timeline.lastMeasuredMileage
        // maxOrNull() yields null for an empty list, so an empty timeline never takes the "beyond"
        // branch.
        val maxIntervalInMiles: Int? = items.map { it.interval }.maxOrNull()

        // Null when either value is missing, and the when below treats null as false. For example,
        // intervals 5000, 10000 and 15000 with mileage 17000 give true, and the scroll targets
        // index 2.
        val isBeyondLastInterval = if (currentMileage != null && maxIntervalInMiles != null) {
            currentMileage.value > maxIntervalInMiles
        }
        else null

        val index = when(isBeyondLastInterval ?: false) {
            true -> { // Beyond the last interval
                items.lastIndex
            }

            false -> {
                // When no item is returned for the mileage (possibly null), the method returns
                // without scrolling.
                val item: TimelineItem = items.getItemAt(currentMileage) ?: return
                // indexOf returns the first equal item, so duplicate items resolve to the earliest
                // position.
                items.indexOf(item)
            }
        }

        // A fragment that isn't visible computes the index but leaves the scroll position
        // unchanged.
        if (isVisible) {
            val smoothScroller = TopItemSmoothScroller(
                timelineList.context, 64f
            )

            // The scroller is handed the list position computed above.
            smoothScroller.targetPosition = index
            (timelineList.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
        }
    }

    //endregion

    //region Rendering

    private fun onStateChanged(state: TimelineViewModel.State) {
        when(state) {
            is TimelineViewModel.State.ShowingTimeline -> {
                val mileage = state.lastMeasuredMileage
                // A measured mileage is preferred to the predicted one, and the placeholder string
                // is shown only when both are null.
                when {
                    mileage != null -> {
                        timelineMileage.text = mileageFormatter.format(mileage.value.toDouble(), MileageFormatter.Unit.MILES, MileageFormatter.Format.FORMAL)
                    }

                    state.vehicle.predictedCurrentMileage != null -> {
                        timelineMileage.text = mileageFormatter.format(state.vehicle.predictedCurrentMileage!!.toDouble(), MileageFormatter.Unit.MILES, MileageFormatter.Format.FORMAL)
                    }

                    else -> {
                        timelineMileage.text = getString(R.string.timeline_mileage_no_data)
                    }
                }

                // A new listener replaces the previous one on every state.
                timelineUpdateMileage.setOnClickListener(UpdateMileageClickListener(this))

                val lastMeasuredMileage = state.lastMeasuredMileage

                val rows = state.timelineItems.map {
                    // The current item is looked up again for every mapped item. Each item's state
                    // comes from the sign of its interval minus the current item's interval. With
                    // a current interval of 10000, an item at 5000 is PAST, one at 10000 is
                    // PRESENT and one at 15000 is FUTURE.
                    val currentItem = state.timelineItems.getItemAt(lastMeasuredMileage)
                    val temporalState = if (currentItem != null) {
                        val difference = it.interval - currentItem.interval
                        when {
                            difference < 0 -> TimelineRow.TemporalState.PAST
                            difference > 0 -> TimelineRow.TemporalState.FUTURE
                            else -> TimelineRow.TemporalState.PRESENT
                        }
                    }
                    else TimelineRow.TemporalState.FUTURE
                    // Without a current item every row is FUTURE.
                    TimelineRow(it,
                            temporalState,
                            state.showTimelinePrices,
                            state.shouldShowBuyPartsLink)
                }
                // The adapter is created on the first state and reused afterwards; later states
                // only replace its rows.
                val adapter = timelineList.adapter as? TimelineAdapter
                        ?: TimelineAdapter(rows).also { timelineList.adapter = it }
                adapter.setItems(rows)

                // Scrolling runs after the rows are set, so the index refers to the new list.
                jumpToCurrent(state)
            }
        }
    }

    /**
     * Rows with equal items count as the same item, whatever their temporal state or link flags.
     */
    private inner class TimelineAdapter(rows: List<TimelineRow>) : BaseListAdapter<TimelineRow>(rows) {
        override fun isSameItem(a: TimelineRow, b: TimelineRow): Boolean {
            return a.item == b.item
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TimelineRowViewHolder(parent)


    }

    /**
     * Holds one timeline row; every view below is looked up again on each access.
     */
    private inner class TimelineRowViewHolder(parent: ViewGroup) : BaseViewHolder<TimelineRow>(R.layout.item_timeline_row, parent) {
        val listTimelineItems
            get() = itemView.findViewById<LinearLayout>(R.id.list_timeline_items)

        // Link that performs the item's task
        val performItemLink
            get() = itemView.findViewById<HyperlinkTextView>(R.id.perform_item_link)

        val costLink
            get() = itemView.findViewById<HyperlinkTextView>(R.id.cost_link)

        val buyPartsLink
            get() = itemView.findViewById<HyperlinkTextView>(R.id.buy_parts_link)

        /**
         * Resolved on each access from the holder's context.
         */
        val colorGrayDark
            get() = ContextCompat.getColor(context, R.color.gray_dark)

        // True when either the low or the high total cost reaches at least 1
        private val TimelineItem.hasPrices: Boolean
            get() = !((partsCostLow + laborCostLow).amount < 1) || !((partsCostHigh + laborCostHigh).amount < 1)

        override fun bind(value: TimelineRow) {
            val item = value.item
            val temporalState = value.temporalState

            val basicTasks = item.basicTasks

            // Bind mileage text item
            itemView.findViewById<TextView>(R.id.list_timeline_mileage)
                    .text = mileageFormatter.formatTimelineInterval(item, MileageFormatter.Format.MAGNITUDE)

            // region Bind colors
            // Bind background shading
            val contentContainer = itemView.findViewById<LinearLayout>(R.id.content_container)
            // Past and present rows share one background, so only future rows look different.
            when (temporalState) {
                TimelineRow.TemporalState.PAST,
                TimelineRow.TemporalState.PRESENT-> {
                    contentContainer.setBackgroundResource(R.drawable.timeline_background_present_or_past)
                }
                TimelineRow.TemporalState.FUTURE -> {
                    contentContainer.setBackgroundResource(R.drawable.timeline_background_future)
                }
            }

            // Bind divider
            val horizontalDivider = itemView.findViewById<View>(R.id.list_timeline_horizontal)
            horizontalDivider.setBackgroundColor(colorGrayDark)

            // Bind vertical line
            val verticalDivider = itemView.findViewById<View>(R.id.list_timeline_vertical)
            // Past rows get a solid primary line, future rows a gray one, and the present row
            // fades from primary at the top to gray at the bottom, marking where the vehicle is
            // now.
            when (temporalState) {
                TimelineRow.TemporalState.PAST -> {
                    verticalDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.app_primary_color))
                }
                TimelineRow.TemporalState.PRESENT -> {
                    verticalDivider.background = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(
                                    ContextCompat.getColor(context, R.color.app_primary_color),
                                    colorGrayDark
                            ))
                }
                TimelineRow.TemporalState.FUTURE -> {
                    verticalDivider.setBackgroundColor(colorGrayDark)
                }
            }

            // endregion

            // region Bind basic tasks
            if (listTimelineItems.childCount != basicTasks.size) {
                // Task views are rebuilt only when the count differs, so a recycled holder with
                // the same number of tasks keeps its views. The loop below assumes one child per
                // task.
                listTimelineItems.removeAllViews()
                basicTasks.forEach { _ ->
                    LayoutInflater.from(context).inflate(R.layout.item_timeline_row_task, listTimelineItems, true)
                }
            }
            basicTasks.forEachIndexed { i, maintItem ->
                val child = listTimelineItems.getChildAt(i)
                val textView = child.findViewById<TextView>(R.id.maint_item_name)
                textView.text = maintItem.name
                textView.setTextColor(temporalState.toTextColor())
            }
            // endregion

            if (item.performTask == null) {
                // The listener is cleared along with hiding, so a recycled holder can't fire the
                // previous item's action.
                performItemLink.visibility = View.GONE
                performItemLink.onLinkClickListener = null
            }
            else {
                performItemLink.visibility = View.VISIBLE
                // The link text is built from the perform task's name.
                performItemLink.text = with (item.performTask) { "[[$name|1]]" }
                performItemLink.onLinkClickListener = PerformTaskLinkClickListener(this, item)
                performItemLink.setTextColor(temporalState.toTextColor())
            }

            // Bind cost estimate
            if (item.hasPrices && value.showTimelinePrices) {
                // The cost link needs both a total of at least 1 and prices enabled for the row.
                costLink.visibility = View.VISIBLE
                // Low and high totals are each parts plus labor, formatted without the fractional
                // part.
                val lowCost = (item.partsCostLow + item.laborCostLow).format(omitFractional = true)
                val highCost = (item.partsCostHigh + item.laborCostHigh).format(omitFractional = true)
                costLink.text = context.getString(R.string.timeline_cost_title, lowCost, highCost)
                costLink.onLinkClickListener = CostEstimateLinkClickListener(this, item)
                costLink.setTextColor(temporalState.toTextColor())
            }
            else {
                costLink.visibility = View.GONE
                costLink.onLinkClickListener = null
            }

            // Bind buy parts link
            if (item.hasPrices && value.showBuyPartsLink) {
                // The buy-parts link needs the same price check as the cost link, plus the row's
                // buy-parts flag.
                buyPartsLink.visibility = View.VISIBLE
                buyPartsLink.onLinkClickListener = PartsLinkClickListener(this, item)
                buyPartsLink.setTextColor(temporalState.toTextColor())
            }
            else {
                buyPartsLink.visibility = View.GONE
                buyPartsLink.onLinkClickListener = null
            }
        }

        /**
         * Past and present rows use the highlight text color; future rows use the app's normal
         * text color.
         */
        private fun TimelineRow.TemporalState.toTextColor(): Int {
            return when (this) {
                TimelineRow.TemporalState.PAST, TimelineRow.TemporalState.PRESENT -> {
                    ContextCompat.getColor(context, R.color.timeline_block_highlight_text_color)
                }
                TimelineRow.TemporalState.FUTURE -> {
                    ContextCompat.getColor(context, R.color.app_text)
                }
            }
        }
    }

    //endregion
}
