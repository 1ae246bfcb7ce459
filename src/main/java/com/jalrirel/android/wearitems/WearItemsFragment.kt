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
import com.jalrirel.android.wearitems.selector.SelectorItemView
import com.jalrirel.android.wearitems.selector.SelectorItemViewStyle

/** The wear items tab: a tile per wear item, each opening its page for the selected vehicle. */
class WearItemsFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_wear_items
    private val selectedVehicleLoader: SelectedVehicleLoader by instance()
    private val processTracker = ProcessTracker()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tile(view, R.id.wear_item_battery, R.string.wear_item_battery, R.drawable.indicator_battery) { c, v -> WearItemsPages.battery(c, v) }
        tile(view, R.id.wear_item_oil, R.string.wear_item_oil, R.drawable.indicator_oil_pressure) { c, _ -> WearItemsPages.oil(c) }
        tile(view, R.id.wear_item_tires, R.string.wear_item_tires, R.drawable.indicator_tire_pressure) { c, v -> WearItemsPages.tires(c, v) }
        tile(view, R.id.wear_item_wipers, R.string.wear_item_wipers, R.drawable.wear_item_wipers) { c, v -> WearItemsPages.wipers(c, v) }
    }

    private fun tile(view: View, id: Int, titleRes: Int, iconRes: Int, page: (Context, Vehicle) -> Intent) =
        view.findViewById<SelectorItemView>(id).apply {
            bindStyle(SelectorItemViewStyle(titleRes, IconType.Local(iconRes)))
            setOnClickListener {
                processTracker.launch { selectedVehicleLoader.getSelectedVehicle()?.let { startActivity(page(context, it)) } }
            }
        }

    override fun onDestroy() {
        processTracker.close()
        super.onDestroy()
    }
}
