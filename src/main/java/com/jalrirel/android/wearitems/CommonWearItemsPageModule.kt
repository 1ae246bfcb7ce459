/*
 * Adds the wear item UI bindings and a mileage-update launcher per retained activity scope. It
 * also binds one shared engagement object, a footer view model tagged WearItems, and a wear items
 * tab added to the set of TabConfigs.
 */
package com.jalrirel.android.wearitems

import android.app.Activity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.mainpager.TabConfig
import com.jalrirel.android.mainpager.tabconfigs.SimpleTabConfig
import com.jalrirel.android.buyparts.models.PartsBuyingFlow
import com.jalrirel.android.commonfooter.ui.CommonFooterViewModel
import com.jalrirel.android.mileage.mileageupdate.AndroidUpdateMileageUILauncher
import com.jalrirel.android.mileage.mileageupdate.UpdateMileageUILauncher
import com.jalrirel.android.viewModel
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import com.jalrirel.android.wearitems.ui.WearItemsUiModuleBindings
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.scoped
import org.kodein.di.generic.bind
import org.kodein.di.generic.contexted
import org.kodein.di.generic.inSet
import org.kodein.di.generic.provider
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/** The wear item pages: their view models, engagement, the buy-parts footer they share and their tab. */
val CommonWearItemsPageModule = Kodein.Module("CommonWearItemsPageModule") {
    WearItemsUiModuleBindings(this)
    // One launcher per activity's retained scope, built with that activity as its context.
    bind<UpdateMileageUILauncher>() with scoped(ActivityRetainedScope).singleton { AndroidUpdateMileageUILauncher(context, instance(), instance()) }
    bind<WearItemsEngagement>() with singleton { WearItemsEngagement(instance()) }
    // Tagged, so the footer view model must be requested with the tag WearItems; it runs the
    // MAINTENANCE parts-buying flow.
    bind<CommonFooterViewModel>(tag = "WearItems") with viewModel {
        SharedFixdCraftsmanWearItemsFooterViewModel(it.instance(), PartsBuyingFlow.MAINTENANCE)
    }
    // inSet adds this tab to the set of TabConfig bindings; provider builds a new config on each
    // lookup.
    bind<TabConfig>().inSet() with contexted<Activity>().provider {
        object : SimpleTabConfig() {
            override val titleRes = R.string.wear_items_tab
            override val iconRes = R.drawable.indicator_oil_pressure
            /**
             * Each call returns a new fragment.
             */
            override fun createFragment() = WearItemsFragment()
        }
    }
}
