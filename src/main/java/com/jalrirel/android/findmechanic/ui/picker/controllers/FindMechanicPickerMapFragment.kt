/*
 * Shows the shops as pins on a map and has a button that searches the area the map currently
 * shows. The PickerMap is created only when loadMap is called, and the picker fragment calls it on
 * a LoadMap event. The map follows the view's lifecycle, and it reports back to the view model
 * when it has loaded, on a search and when a pin is tapped. Until then, and after the view is
 * gone, every call on the map is skipped.
 */
package com.jalrirel.android.findmechanic.ui.picker.controllers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.R
import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.ui.picker.map.PickerMap
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel
import com.jalrirel.android.framework.controller.BaseFragment
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The shops as pins on a map, with a button to search the area the map shows.
 */
class FindMechanicPickerMapFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_find_mechanic_map

    private val viewModel: FindMechanicPickerViewModel by bindViewModel()

    /**
     * Null before loadMap and after onDestroyView, so the search button and the calls below do
     * nothing then.
     */
    private var map: PickerMap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.FindMechanic_MapFragment_SearchButton).setOnClickListener {
            // The search sends the camera position and the visible radius in meters as a pair.
            map?.let { map -> viewModel.trigger(viewModel.newSearch, map.cameraPosition to map.visibleRadiusMeters) }
        }
    }

    fun loadMap() {
        // A new PickerMap from the factory bound for this Context, so calling loadMap twice adds a
        // second map to the container.
        val map = dependencyProvider.direct.instance<Context, PickerMap>(arg = requireContext())
        requireView().findViewById<ViewGroup>(R.id.FindMechanic_MapFragment_MapContainer).addView(map.view)
        // Observing the view's lifecycle lets the map follow the view's create, start, pause and
        // destroy events.
        viewLifecycleOwner.lifecycle.addObserver(map)
        this.map = map
        // mapLoaded is triggered only once the map reports it is ready.
        map.load { viewModel.trigger(viewModel.mapLoaded) }
    }

    fun moveCamera(center: Coordinate) {
        map?.moveCamera(center)
    }

    fun showShops(shops: List<RepairPalShop>) {
        map?.showShops(shops) { shopId -> viewModel.trigger(viewModel.shopSelectedOnMap, shopId) }
    }

    override fun onDestroyView() {
        // Dropped with the view so the map is not kept after it.
        map = null
        super.onDestroyView()
    }
}
