/*
 * Shows one shop the picker found: its name, its address across several lines, and its phone
 * number. The shop is not fetched here but taken from the repository's cache, looked up by the id
 * in the fragment's arguments.
 */
package com.jalrirel.android.findmechanic.ui.details

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jalrirel.android.findmechanic.R
import com.jalrirel.android.findmechanic.repositories.RepairPalRepository
import com.jalrirel.android.findmechanic.ui.FindMechanicActivity
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.framework.controller.allArguments
import org.kodein.di.generic.instance

/**
 * A shop found by the picker: its name, address and phone number.
 */
class RepairShopDetailsFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_repair_shop_details

    private val repository: RepairPalRepository by dependencyProvider.instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getOrThrow makes a missing id fail here, and the cache lookup expects a shop that is
        // already loaded.
        val shop = repository.getCachedShopById(allArguments.getOrThrow(FindMechanicActivity.REPAIR_SHOP_ID_KEY))
        view.findViewById<TextView>(R.id.ScheduleService_LocationView_Title).text = shop.name
        view.findViewById<TextView>(R.id.ScheduleService_LocationView_Address).text = with(shop.address) {
            // Null lines are dropped: address1 "12 Main St", null address2, city "Springfield",
            // province "IL", zip "62701" gives "12 Main St" then "Springfield, IL 62701".
            listOfNotNull(address1, address2, "$city, $provinceCode $zipCode").joinToString("\n")
        }
        // A shop with no phone shows an empty field.
        view.findViewById<TextView>(R.id.ScheduleService_LocationView_PhoneNumber).text = shop.phoneNumber.orEmpty()
    }
}
