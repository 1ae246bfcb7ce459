package com.jalrirel.android.findmechanic.ui.picker.viewmodels

import com.google.android.gms.maps.model.CameraPosition
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.data.models.ShopListItem
import com.jalrirel.android.findmechanic.ui.picker.navigation.PickerNavigateActionIdentifier
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.TriggerOwner
import com.jalrirel.android.framework.viewmodel.Triggerable

/**
 * The shops around a place, as a list and as pins on a map.
 */
interface FindMechanicPickerViewModel : TriggerOwner,
    StatefulViewModel<FindMechanicPickerViewModel.State>,
    EventfulViewModel<FindMechanicPickerViewModel.Event> {

    /** The map has loaded and can show pins. */
    val mapLoaded: Triggerable<Unit>
    /** Search around the map's camera, within the radius in meters it shows. */
    val newSearch: Triggerable<Pair<CameraPosition, Int>>
    val reachedListEnd: Triggerable<Unit>
    /** The id of the shop whose pin was tapped. */
    val shopSelectedOnMap: Triggerable<String>
    /** The id of the shop to schedule service at. */
    val scheduleServiceSelected: Triggerable<String>

    sealed class State {
        object Loading : State()
        object NetworkError : State()
        data class Shops(val items: List<ShopListItem>) : State()
    }

    sealed class Event {
        sealed class PickerMap : Event() {
            object LoadMap : PickerMap()
            data class MoveCamera(val center: Coordinate) : PickerMap()
            data class ShowShops(val shops: List<RepairPalShop>) : PickerMap()
        }

        data class ScrollToShop(val position: Int) : Event()
        data class Navigate(val identifier: PickerNavigateActionIdentifier) : Event()
    }
}
