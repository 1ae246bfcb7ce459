/*
 * onViewCreated styles the four tiles and wires their clicks. onStart loads the selected vehicle's
 * health data through the ProcessTracker and colours the tiles with it. Clicks also go through the
 * tracker, which onDestroy closes.
 */
package com.jalrirel.android.wearitems

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.data.models.IconType
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.wearitems.models.HealthColor
import com.jalrirel.android.wearitems.selector.HealthData
import com.jalrirel.android.wearitems.selector.SelectorItemView
import com.jalrirel.android.wearitems.selector.SelectorItemViewStyle
import helpers.extensions.minTireHealthColor
import helpers.extensions.minWiperHealthColor
import helpers.extensions.valueOrGreen

/**
 * The wear items tab: a tile per wear item in the selected vehicle's health colour (the worst one
 * where the item has several), each opening its page for that vehicle.
 */
class WearItemsFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_wear_items
    private val selectedVehicleLoader: SelectedVehicleLoader by instance()
    private val wearItemsRepository: WearItemsRepository by instance()
    /**
     * A single tracker runs both the health load and each click's navigation, and is closed in
     * onDestroy.
     */
    private val processTracker = ProcessTracker()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tile(view, R.id.wear_item_battery, R.string.wear_item_battery, R.drawable.indicator_battery) { c, v -> WearItemsPages.battery(c, v) }
        // The oil page ignores the vehicle and is opened the same way for every vehicle.
        tile(view, R.id.wear_item_oil, R.string.wear_item_oil, R.drawable.indicator_oil_pressure) { c, _ -> WearItemsPages.oil(c) }
        tile(view, R.id.wear_item_tires, R.string.wear_item_tires, R.drawable.indicator_tire_pressure) { c, v -> WearItemsPages.tires(c, v) }
        tile(view, R.id.wear_item_wipers, R.string.wear_item_wipers, R.drawable.wear_item_wipers) { c, v -> WearItemsPages.wipers(c, v) }
    }

    override fun onStart() {
        super.onStart()
        processTracker.launch {
            // Without a selected vehicle the load stops here and no tile colour changes.
            val vin = selectedVehicleLoader.getSelectedVehicle()?.vin ?: return@launch
            // The battery tile takes whichever of the two colours has the smaller value, and a
            // failed or missing result counts as green; e.g. a failed voltage read and a
            // replacement colour give that replacement colour unless green is lower.
            health(R.id.wear_item_battery, listOf(
                wearItemsRepository.getLatestRestingVoltage(vin).valueIfSuccessful?.healthColor.valueOrGreen(),
                wearItemsRepository.getLatestBatteryReplacement(vin).valueIfSuccessful?.healthColor.valueOrGreen()
            ).minBy { it.value })
            health(R.id.wear_item_oil, wearItemsRepository.getOilReplacement(vin).valueIfSuccessful?.healthColor.valueOrGreen())
            // Tires and wipers pass the possibly null result to extensions that pick the lowest
            // colour among several items.
            health(R.id.wear_item_tires, wearItemsRepository.getTireTreads(vin).valueIfSuccessful.minTireHealthColor)
            health(R.id.wear_item_wipers, wearItemsRepository.getWiperReplacements(vin).valueIfSuccessful.minWiperHealthColor)
        }
    }

    /**
     * Does nothing when the fragment has no view, e.g. when a load finishes after the view is
     * destroyed.
     */
    private fun health(id: Int, color: HealthColor) = view?.findViewById<SelectorItemView>(id)?.bindHealthData(HealthData(color, null))

    private fun tile(view: View, id: Int, titleRes: Int, iconRes: Int, page: (Context, Vehicle) -> Intent) =
        view.findViewById<SelectorItemView>(id).apply {
            bindStyle(SelectorItemViewStyle(titleRes, IconType.Local(iconRes)))
            setOnClickListener {
                // The vehicle is fetched again on each click rather than kept, so the page opens
                // for whichever vehicle is selected then; with none, the click does nothing.
                processTracker.launch { selectedVehicleLoader.getSelectedVehicle()?.let { startActivity(page(context, it)) } }
            }
        }

    override fun onDestroy() {
        processTracker.close()
        super.onDestroy()
    }
}
