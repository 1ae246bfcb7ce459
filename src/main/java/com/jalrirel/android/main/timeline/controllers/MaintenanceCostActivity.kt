/*
 * Shows a read-only cost breakdown for one timeline item that arrives serialized in the launch
 * intent. getLaunchIntent writes the item under a private extra key, and the lazy timelineItem
 * property reads it back with the same key and class. onCreate fills the labor rows, builds one
 * row per task that has parts, and shows a placeholder when there are none. Every view is looked
 * up again on each access, so nothing here works before setContentView.
 */
package com.jalrirel.android.main.timeline.controllers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.data.models.Money
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.events.CoreEngagementService
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.main.timeline.models.TimelineItem
import com.jalrirel.android.presenters.MileageFormatter
import timeline.presenters.formatTimelineInterval
import java.text.DecimalFormat

class MaintenanceCostActivity : BaseActivity() {

    private val mileageFormatter: MileageFormatter by instance()

    private val engagementEventService: CoreEngagementService by instance()

    /**
     * Deserialized on first use, which is the title line in onCreate; a missing or unreadable
     * extra throws IllegalStateException and the screen fails to open.
     */
    private val timelineItem: TimelineItem by lazy {
        serializationService
                .deserializeExtra(intent, EXTRA_TIMELINE_ITEM, TimelineItem::class.java)
                ?: throw IllegalStateException()
    }

    /**
     * Each getter calls findViewById on every access, so these return null until setContentView
     * has run in onCreate.
     */
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val total_cost_text get() = findViewById<TextView>(R.id.total_cost_text)
    private val labor_time_item get() = findViewById<SectionItemView>(R.id.labor_time_item)
    private val labor_rate_item get() = findViewById<SectionItemView>(R.id.labor_rate_item)
    private val labor_total_item get() = findViewById<SectionItemView>(R.id.labor_total_item)
    private val no_parts_placeholder get() = findViewById<View>(R.id.no_parts_placeholder)
    private val parts_total_item get() = findViewById<SectionItemView>(R.id.parts_total_item)
    private val parts_container get() = findViewById<LinearLayout>(R.id.parts_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance_cost)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Keeps at most one fractional digit and drops a trailing zero, so 3.0 shows as "3" and
        // 2.5 as "2.5".
        val decimalFormat = DecimalFormat("0.#")

        title = getString(R.string.maintenance_cost_title, mileageFormatter.formatTimelineInterval(timelineItem, MileageFormatter.Format.FORMAL_SINGULAR))

        // Low and high ends are summed separately, so labor 100–150 plus parts 40–60 shows as a
        // 140–210 range.
        total_cost_text.text = getString(R.string.maintenance_cost_combined_cost, (timelineItem.laborCostLow + timelineItem.partsCostLow).format(omitFractional = true), (timelineItem.laborCostHigh + timelineItem.partsCostHigh).format(omitFractional = true))
        // Null laborUnits count as zero, and a missing performTask adds nothing; basic tasks at
        // 1.0 and null plus one subtask at 0.5 give "1.5".
        labor_time_item.valueText.text = getString(R.string.maintenance_cost_labor_time_value, decimalFormat.format(timelineItem.basicTasks.map { it.laborUnits ?: 0.0 }.sum() + timelineItem.performTask?.subTasks?.map { it.laborUnits ?: 0.0 }.orEmpty().sum()))
        labor_rate_item.valueText.text = getString(R.string.maintenance_cost_labor_rate_value, timelineItem.laborRate.format(omitFractional = true))
        labor_total_item.valueText.text = getString(R.string.maintenance_cost_combined_cost, timelineItem.laborCostLow.format(omitFractional = true), timelineItem.laborCostHigh.format(omitFractional = true))
        // Uses the same basic-task-plus-subtask list as the labor time sum.
        val subTasks = timelineItem.basicTasks + timelineItem.performTask?.subTasks.orEmpty()
        // Only tasks with a positive part count are listed as parts
        val parts = subTasks.mapNotNull { task ->
            if ((task.partUnits ?: 0.0) > 0) {
                Part(item = task.item, units = task.partUnits ?: 0.0, costLow = task.partsCostLow, costHigh = task.partsCostHigh)
            } else {
                null
            }
        }

        // With no listed parts the total shows zero in the currency of partsCostLow rather than
        // the item's parts range.
        if (parts.isEmpty()) {
            no_parts_placeholder.visibility = View.VISIBLE
            parts_total_item.valueText.text = Money(0.0, timelineItem.partsCostLow.currency).format(omitFractional = true)
        } else {
            no_parts_placeholder.visibility = View.GONE
            // Rows are appended to the container from the freshly inflated layout, one per part,
            // in task order.
            parts.forEach { part ->
                parts_container.addView(SectionItemView(this).apply {
                    itemText.text = part.item
                    valueText.text = getString(R.string.maintenance_cost_combined_cost, part.costLow.format(omitFractional = true), part.costHigh.format(omitFractional = true))
                })
            }
            // This total comes from the item's own parts range, not from summing the rows listed
            // above it.
            parts_total_item.valueText.text = getString(R.string.maintenance_cost_combined_cost, timelineItem.partsCostLow.format(omitFractional = true), timelineItem.partsCostHigh.format(omitFractional = true))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar Up arrow just closes this screen and returns to whatever opened it.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another page view.
        engagementEventService.viewedPage(CoreEngagementService.Page.MAINTENANCE_COST)
    }

    data class Part(val item: String, val units: Double, val costLow: Money, val costHigh: Money)

    companion object {
        private const val EXTRA_TIMELINE_ITEM = "EXTRA_TIMELINE_ITEM"

        /**
         * Must stay paired with timelineItem: both sides use EXTRA_TIMELINE_ITEM and
         * TimelineItem::class.java.
         */
        fun getLaunchIntent(context: Context, serializationService: SerializationService, item: TimelineItem): Intent =
            Intent(context, MaintenanceCostActivity::class.java).also {
                serializationService.serializeExtra(it, EXTRA_TIMELINE_ITEM, item, TimelineItem::class.java)
            }
    }
}
