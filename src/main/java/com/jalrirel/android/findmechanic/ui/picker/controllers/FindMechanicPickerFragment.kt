/*
 * Holds the map and list child fragments and sends each event from the view model to the one it
 * concerns. Map events go to the map fragment, a scroll request goes to the list, and navigation
 * goes to the PickerNavigator with this activity. Events are only handled between onStart and
 * onStop.
 */
package com.jalrirel.android.findmechanic.ui.picker.controllers

import com.jalrirel.android.findmechanic.R
import com.jalrirel.android.findmechanic.ui.picker.navigation.PickerNavigator
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel.Event
import com.jalrirel.android.framework.controller.BaseFragment
import org.kodein.di.generic.instance

/**
 * The map above the list of shops; hands the view model's events to the one they are for.
 */
class FindMechanicPickerFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_find_mechanic_picker

    private val viewModel: FindMechanicPickerViewModel by bindViewModel()

    private val navigator: PickerNavigator by dependencyProvider.instance()

    /**
     * Looked up on each use rather than kept, so the child from the current view is the one found;
     * the cast fails if the layout holds another type.
     */
    private val mapFragment: FindMechanicPickerMapFragment
        get() = childFragmentManager.findFragmentById(R.id.FindMechanic_MapFragment) as FindMechanicPickerMapFragment

    private val listFragment: FindMechanicPickerListFragment
        get() = childFragmentManager.findFragmentById(R.id.FindMechanic_ListFragment) as FindMechanicPickerListFragment

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and disposed in onStop, so events emitted while the screen is
        // stopped are not handled here.
        viewModel.getEventStream().subscribe { event ->
            when (event) {
                Event.PickerMap.LoadMap -> mapFragment.loadMap()
                is Event.PickerMap.MoveCamera -> mapFragment.moveCamera(event.center)
                is Event.PickerMap.ShowShops -> mapFragment.showShops(event.shops)
                is Event.ScrollToShop -> listFragment.scrollToShop(event.position)
                is Event.Navigate -> navigator.navigate(requireActivity(), event.identifier)
            }
        }.disposeOnStop()
    }
}
