/*
 * Rebuilds all its rows on every setVehicles call, one VehicleListItemView per vehicle in list
 * order. Clicks are forwarded to the listener set through onVehicleClicked.
 */
package com.jalrirel.android.vehiclelist

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.vehicle.R

/**
 * The user's vehicles, one row each, the selected one highlighted.
 */
class VehicleListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Starts as a no-op; rows read it at click time, so a listener set after setVehicles still
     * gets clicks.
     */
    private var clickListener: (Vehicle) -> Unit = {}

    init {
        orientation = VERTICAL
    }

    fun setVehicles(vehicles: List<Vehicle>, selectedVin: String?) {
        // Old rows are dropped first, so repeated calls never stack duplicates.
        removeAllViews()
        vehicles.forEach { vehicle ->
            addView(VehicleListItemView(context).apply {
                setVehicle(vehicle)
                // A row is highlighted only when its VIN equals selectedVin; the other rows keep
                // their default background.
                isSelected = vehicle.vin == selectedVin
                if (isSelected) setBackgroundResource(R.color.selected_vehicle_background)
                setOnClickListener { clickListener(vehicle) }
            })
        }
    }

    fun onVehicleClicked(listener: (Vehicle) -> Unit) {
        clickListener = listener
    }
}
