/*
 * Moshi-generated models for one timeline entry, its basic tasks and its task to perform. Costs
 * are given as low and high Money values, both for the whole item and for each task.
 */
package com.jalrirel.android.main.timeline.models

import com.jalrirel.android.data.models.Money
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The maintenance due at one mileage interval (in miles): its tasks, the task to perform with its
 * subtasks, and the estimated labour and parts costs.
 */
@JsonClass(generateAdapter = true)
data class TimelineItem(
    @Json(name = "interval") val interval: Int,
    @Json(name = "basic_tasks") val basicTasks: List<Task>,
    @Json(name = "perform_task") val performTask: PerformTask?,
    @Json(name = "parts_cost_low") val partsCostLow: Money,
    @Json(name = "parts_cost_high") val partsCostHigh: Money,
    @Json(name = "labor_cost_low") val laborCostLow: Money,
    @Json(name = "labor_cost_high") val laborCostHigh: Money,
    @Json(name = "labor_rate") val laborRate: Money
) {
    /**
     * A task names what is done and on which item. Its labour and part units may be absent.
     */
    @JsonClass(generateAdapter = true)
    data class Task(
        @Json(name = "name") val name: String,
        @Json(name = "item") val item: String,
        @Json(name = "labor_units") val laborUnits: Double?,
        @Json(name = "part_units") val partUnits: Double?,
        @Json(name = "parts_cost_low") val partsCostLow: Money,
        @Json(name = "parts_cost_high") val partsCostHigh: Money
    )

    /**
     * subTasks may be null, and the perform-task dialog reads a null list as no subtasks.
     */
    @JsonClass(generateAdapter = true)
    data class PerformTask(
        @Json(name = "name") val name: String,
        @Json(name = "sub_tasks") val subTasks: List<Task>?
    )
}
