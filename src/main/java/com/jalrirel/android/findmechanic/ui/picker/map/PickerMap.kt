package com.jalrirel.android.findmechanic.ui.picker.map

import android.view.View
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.maps.model.CameraPosition
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.data.models.RepairPalShop

/**
 * The picker's map: it draws the shops as pins. It follows the lifecycle of the view it sits in.
 */
interface PickerMap : LifecycleEventObserver {
    val view: View

    val cameraPosition: CameraPosition

    /** How far from the camera's target the map shows, in meters. */
    val visibleRadiusMeters: Int

    /** Calls [onLoaded] once the map can show pins. */
    fun load(onLoaded: () -> Unit)

    fun moveCamera(center: Coordinate)

    fun showShops(shops: List<RepairPalShop>, onShopClicked: (shopId: String) -> Unit)
}
