package com.jalrirel.android.main.timeline.controllers

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.data.models.Money
import com.jalrirel.android.events.CoreEngagementService
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.main.timeline.models.TimelineItem
import com.jalrirel.android.presenters.MileageFormatter
import dependency.injection.kodein.support.KodeinRetrieval
import kotlinx.android.synthetic.main.activity_maintenance_cost.*
import timeline.presenters.formatTimelineInterval
import java.text.DecimalFormat

class MaintenanceCostActivity : BaseActivity() {

    private val mileageFormatter: MileageFormatter by KodeinRetrieval.instance(MileageFormatter::class.java, dependencyProvider, null)

    private val engagementEventService: CoreEngagementService by KodeinRetrieval.instance(CoreEngagementService::class.java, dependencyProvider, null)

    /**
     * Built on first access; a missing or undeserializable extra throws IllegalStateException, so
     * the activity cannot run without EXTRA_TIMELINE_ITEM.
     */
    private val timelineItem: TimelineItem by lazy {
        getSerializationService()
                .deserializeExtra(intent, EXTRA_TIMELINE_ITEM, TimelineItem::class.java)
                ?: throw IllegalStateException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance_cost)
        setSupportActionBar(toolbar)
        supportActionBar?.m(true)

        val decimalFormat = DecimalFormat("0.#")

        title = getString(R.string.maintenance_cost_title, mileageFormatter.formatTimelineInterval(timelineItem, MileageFormatter.Format.FORMAL_SINGULAR))

        // The combined range pairs low with low and high with high, e.g. labor 100–150 plus parts
        // 40–60 shows 140–210.
        total_cost_text.text = getString(R.string.maintenance_cost_combined_cost, (timelineItem.laborCostLow + timelineItem.partsCostLow).format(round = true), (timelineItem.laborCostHigh + timelineItem.partsCostHigh).format(round = true))
        // Labor hours add the basic tasks and, when present, the perform task's subtasks, with a
        // missing laborUnits counted as 0.0; "0.#" keeps at most one decimal, so 1.25 hours shows
        // as "1.2" or "1.3" by the format's rounding and 2.0 shows as "2".
        labor_time_item.valueText.text = getString(R.string.maintenance_cost_labor_time_value, decimalFormat.format(timelineItem.basicTasks.map { it.laborUnits ?: 0.0 }.sum() + timelineItem.performTask?.subTasks?.map { it.laborUnits ?: 0.0 }.orEmpty().sum()))
        labor_rate_item.valueText.text = getString(R.string.maintenance_cost_labor_rate_value, timelineItem.laborRate.format(round = true))
        labor_total_item.valueText.text = getString(R.string.maintenance_cost_combined_cost, timelineItem.laborCostLow.format(round = true), timelineItem.laborCostHigh.format(round = true))
        val subTasks = timelineItem.basicTasks + timelineItem.performTask?.subTasks.orEmpty()
        // Only tasks with a positive part count are listed as parts
        val parts = subTasks.mapNotNull { task ->
            if ((task.partUnits ?: 0.0) > 0) {
                Part(item = task.item, units = task.partUnits ?: 0.0, costLow = task.partsCostLow, costHigh = task.partsCostHigh)
            } else {
                null
            }
        }

        if (parts.isEmpty()) {
            no_parts_placeholder.visibility = View.VISIBLE
            // With no listed parts the total is an explicit zero in the item's parts currency, so
            // the row never shows a nonzero parts cost beside the placeholder.
            parts_total_item.valueText.text = Money(0.0, timelineItem.partsCostLow.currency).format(round = true)
        } else {
            no_parts_placeholder.visibility = View.GONE
            // Rows are appended without clearing parts_container, so this runs once per created
            // view.
            parts.forEach { part ->
                parts_container.addView(SectionItemView(this).apply {
                    itemText.text = part.item
                    valueText.text = getString(R.string.maintenance_cost_combined_cost, part.costLow.format(round = true), part.costHigh.format(round = true))
                })
            }
            // The parts total comes from the item's own parts costs, not a sum of the listed rows,
            // so it can differ from the rows shown above it.
            parts_total_item.valueText.text = getString(R.string.maintenance_cost_combined_cost, timelineItem.partsCostLow.format(round = true), timelineItem.partsCostHigh.format(round = true))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to the screen counts as another view.
        engagementEventService.viewedPage(CoreEngagementService.Page.MAINTENANCE_COST)
    }

    data class Part(val item: String, val units: Double, val costLow: Money, val costHigh: Money)

    companion object {
        private const val EXTRA_TIMELINE_ITEM = "EXTRA_TIMELINE_ITEM"
    }
}
