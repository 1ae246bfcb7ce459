/*
 * Hosts the find-a-mechanic screens in a single NavHostFragment whose navigation graph is built in
 * code, not inflated from XML. The picker is the start destination. Actions on the picker lead to
 * the details screen and to RepairPal scheduling. start() is the way in: it puts the VIN and the
 * entry flow into the intent as arguments. The shop id key is read by the later screens from their
 * own arguments.
 */
package com.jalrirel.android.findmechanic.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.jalrirel.android.findmechanic.R
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService
import com.jalrirel.android.findmechanic.ui.details.RepairShopDetailsFragment
import com.jalrirel.android.findmechanic.ui.picker.controllers.FindMechanicPickerFragment
import com.jalrirel.android.findmechanic.ui.schedule.repairpal.controllers.RepairPalScheduleFragment
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.framework.controller.BaseActivity

/**
 * Hosts the find-a-mechanic screens for one vehicle: the picker, and from it a shop's details or
 * RepairPal scheduling.
 */
class FindMechanicActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_mechanic)
        // After recreation the fragment manager has already restored the host, so it is found by
        // id and reused; only when none exists is a new one added.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            ?: NavHostFragment().also {
                // commitNow attaches the host at once, so its navController is ready for the graph
                // set below; it is also made the primary navigation fragment so it receives back
                // presses.
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, it).setPrimaryNavigationFragment(it).commitNow()
            }
        // The graph is rebuilt and set on every create, so any change to screens or actions
        // belongs in navigationGraph.
        host.navController.graph = navigationGraph(host.navController)
    }

    /**
     * Three fragment destinations, and only the picker has actions, so details and scheduling can
     * only be reached from it.
     */
    private fun navigationGraph(navController: NavController): NavGraph {
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // Each destination is a FragmentNavigator destination keyed by id and created from the
        // fragment's class name.
        fun destination(id: Int, fragment: Class<*>) = fragments.createDestination().apply {
            this.id = id
            className = fragment.name
        }
        return NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(destination(R.id.Picker, FindMechanicPickerFragment::class.java).apply {
                putAction(R.id.Picker_to_Details, NavAction(R.id.Details))
                putAction(R.id.Picker_to_RepairPalSchedule, NavAction(R.id.RepairPalSchedule))
            })
            addDestination(destination(R.id.Details, RepairShopDetailsFragment::class.java))
            addDestination(destination(R.id.RepairPalSchedule, RepairPalScheduleFragment::class.java))
            // Setting the start destination to the picker makes the picker the first screen shown.
            startDestination = R.id.Picker
        }
    }

    companion object {
        /**
         * The key names stay constant because arguments are stored under these exact strings and
         * read back elsewhere by them.
         */
        const val VIN_KEY = "com.jalrirel.android.findmechanic.controllers.VIN_KEY"
        const val FLOW_KEY = "com.jalrirel.android.findmechanic.controllers.FLOW_KEY"
        /**
         * start does not set this key; the details screen and the schedule view model read it from
         * their own arguments.
         */
        const val REPAIR_SHOP_ID_KEY = "com.jalrirel.android.findmechanic.controllers.REPAIR_SHOP_ID_KEY"

        /**
         * Packs the VIN and entry flow with ArgumentsBuilder and attaches them to the intent
         * before launching.
         */
        fun start(context: Context, vin: String, entryFlow: FindMechanicEngagementService.EntryFlow) {
            val intent = Intent(context, FindMechanicActivity::class.java)
            ArgumentsBuilder().apply {
                put(VIN_KEY, vin)
                put(FLOW_KEY, entryFlow)
            }.build().addToIntent(intent)
            context.startActivity(intent)
        }
    }
}
