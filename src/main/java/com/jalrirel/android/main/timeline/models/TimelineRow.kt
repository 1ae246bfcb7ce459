package com.jalrirel.android.main.timeline.models

/** One row of the timeline list: an item, where it stands against the vehicle's mileage, and which links it shows. */
data class TimelineRow(
    val item: TimelineItem,
    val temporalState: TemporalState,
    val showTimelinePrices: Boolean,
    val showBuyPartsLink: Boolean
) {
    /**
     * Where the item stands against the vehicle's mileage: already passed, current, or still
     * ahead.
     */
    enum class TemporalState { PAST, PRESENT, FUTURE }
}
