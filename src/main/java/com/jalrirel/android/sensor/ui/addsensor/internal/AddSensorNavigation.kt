/*
 * Builds the navigation graph in code rather than from a resource. Each step is a fragment
 * destination created by the host's FragmentNavigator, and actions link the steps. It must run
 * after the layout holding nav_host_fragment is in place, because it looks the host up in the
 * fragment manager.
 */
package com.jalrirel.android.sensor.ui.addsensor.internal

import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.jalrirel.android.sensor.ui.EnterNameFragment
import com.jalrirel.android.sensor.ui.InstallInVehicleFragment
import com.jalrirel.android.sensor.ui.addsensor.AddSensorActivity
import com.jalrirel.two.R

/**
 * Gives the navigation host of the activity's layout the add-sensor steps: code entry, then
 * installing the sensor, then picking it among those in range, then naming it (reached from any
 * step).
 */
fun AddSensorActivity.setUpNavigation() {
    // The cast throws if no NavHostFragment is found under that id.
    val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
    // Local helper: a destination with the given id that shows the given fragment class, named by
    // its class name.
    fun destination(id: Int, fragment: Class<*>) = fragments.createDestination().apply {
        this.id = id
        setClassName(fragment.name)
    }
    // Assigning the graph makes the controller show the start destination set at the end of this
    // block.
    navController.graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
        addDestination(destination(R.id.enterSensorCodeFragment, EnterSensorCodeFragment::class.java).apply {
            // This action is put on its source destination, so it can only be used from code
            // entry.
            putAction(R.id.action_enterSensorCodeFragment_to_installInVehicleFragment, NavAction(R.id.installInVehicleFragment))
        })
        addDestination(destination(R.id.installInVehicleFragment, InstallInVehicleFragment::class.java).apply {
            putAction(R.id.action_installInVehicleFragment_to_selectSensorFragment, NavAction(R.id.selectNewSensorFragment))
        })
        addDestination(destination(R.id.selectNewSensorFragment, NewSensorsInRangeFragment::class.java))
        addDestination(destination(R.id.enterSensorName, EnterNameFragment::class.java))
        // Put on the graph itself, this action works from any step; single-top keeps a second
        // trigger from stacking another naming screen on top of one already showing.
        putAction(R.id.selectSensorToNameSensor, NavAction(R.id.enterSensorName, NavOptions.Builder().setLaunchSingleTop(true).build()))
        // Set inside the block, so it is in place before the graph is assigned.
        startDestination = R.id.enterSensorCodeFragment
    }
}
