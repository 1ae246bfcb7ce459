package com.jalrirel.android.findmechanic.ui.picker.viewmodels

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.jalrirel.android.data.location.LocationService
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.data.models.ShopListItem
import com.jalrirel.android.findmechanic.repositories.RepairPalRepository
import com.jalrirel.android.findmechanic.ui.picker.navigation.PickerNavigateActionIdentifier
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel.Event
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel.State
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.Trigger0Factory
import com.jalrirel.android.framework.viewmodel.Trigger1Factory
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.framework.viewmodel.awaitNext

/**
 * Finds RepairPal shops: once the map has loaded, around the user's location, then around wherever
 * the map is searched, a page at a time as the list reaches its end.
 */
class RepairPalFindMechanicPickerViewModel(
    private val repository: RepairPalRepository,
    private val locationService: LocationService
) : ViewModel(),
    FindMechanicPickerViewModel,
    StatefulViewModel<State> by StatefulViewModelImplementation(),
    EventfulViewModel<Event> by EventfulViewModelImplementation() {

    override val mapLoaded = Trigger0Factory(this)()
    override val newSearch = TriggerCreator<CameraPosition, Int>(this)()
    override val reachedListEnd = Trigger0Factory(this)()
    override val shopSelectedOnMap = Trigger1Factory<String>(this)()
    override val scheduleServiceSelected = Trigger1Factory<String>(this)()

    private class Search(val center: Coordinate, val radiusMeters: Int, var page: Int, var complete: Boolean = false)

    private var search: Search? = null
    private var shops: List<RepairPalShop> = emptyList()

    init {
        setState(State.Loading)
        launch {
            val observer = PickerObserver(this@RepairPalFindMechanicPickerViewModel)
            with(FirstMapLoaded(observer)) { invoke() }
            val center = locationService.getLocation()
            if (center == null) setState(State.Shops(emptyList())) else {
                emitEvent(Event.PickerMap.MoveCamera(center))
                loadNewSearch(CameraPosition.fromLatLngZoom(LatLng(center.lat, center.lng), DEFAULT_ZOOM), DEFAULT_RADIUS_METERS)
            }
            while (true) awaitNext(SearchScopeConfig(observer))
        }
    }

    suspend fun loadNewSearch(cameraPosition: CameraPosition, radiusMeters: Int) {
        val newSearch = Search(Coordinate(cameraPosition.target.latitude, cameraPosition.target.longitude), radiusMeters, 1)
        search = newSearch
        shops = emptyList()
        setState(State.Loading)
        loadPage(newSearch)
    }

    suspend fun loadMoreShops() {
        val current = search?.takeUnless { it.complete } ?: return
        current.page++
        loadPage(current)
    }

    private suspend fun loadPage(current: Search) {
        when (val response = repository.searchForRepairShops(current.center, current.radiusMeters, current.page)) {
            is Response.Success -> {
                // An empty page is the end of the results.
                current.complete = response.value.isEmpty()
                shops = shops + response.value
                setState(State.Shops(shops.map { ShopListItem(it) }))
                refreshMap()
            }
            is Response.Error -> setState(State.NetworkError)
        }
    }

    fun refreshMap() {
        emitEvent(Event.PickerMap.ShowShops(shops))
    }

    fun scrollToShop(shopId: String) {
        val position = shops.indexOfFirst { it.id == shopId }
        if (position >= 0) emitEvent(Event.ScrollToShop(position))
    }

    fun goToScheduleService(shopId: String) {
        emitEvent(Event.Navigate(PickerNavigateActionIdentifier.Schedule.RepairPal(shopId)))
    }

    private companion object {
        const val DEFAULT_ZOOM = 11f
        /** About ten miles around the start. */
        const val DEFAULT_RADIUS_METERS = 16_093
    }
}
