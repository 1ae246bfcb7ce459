package com.jalrirel.android.findmechanic.ui.picker.viewmodels

import com.jalrirel.android.framework.viewmodel.AwaitNextScope

// Routes each picker trigger to the view model action that handles it.
class SearchScopeConfig(private val observer: PickerObserver): (AwaitNextScope) -> Unit {

    override fun invoke(scope: AwaitNextScope) {
        with(observer.owner) {
            // The new-search payload is destructured into camera position and radius, so its
            // two values must stay in that order.
            scope.on(newSearch) { (cameraPosition, radiusMeters) -> loadNewSearch(cameraPosition, radiusMeters) }
            scope.on(reachedListEnd) { loadMoreShops() }
            scope.on(mapLoaded) { refreshMap() }
            // Only the selected shop's id is forwarded for scrolling.
            scope.on(shopSelectedOnMap) { shopId -> scrollToShop(shopId) }
            scope.on(scheduleServiceSelected) { shopId -> goToScheduleService(shopId) }
        }
    }
}
