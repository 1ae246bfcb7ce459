/*
 * Draws the picker's map with Google Maps, wrapping the MapView that is passed in. The GoogleMap
 * is ready only after load's async callback, so until then the camera reads as zero, the radius is
 * 0, and moves and pins are skipped. As a lifecycle observer it forwards each lifecycle event to
 * the MapView.
 */
package com.jalrirel.android.findmechanic.ui.picker.map

import android.location.Location
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.data.models.RepairPalShop

/** The picker's map drawn by Google Maps. */
class GooglePickerMap(private val mapView: MapView) : PickerMap {
    /**
     * Set only in getMapAsync's callback.
     */
    private var map: GoogleMap? = null

    override val view: View
        get() = mapView

    override val cameraPosition: CameraPosition
        get() = map?.cameraPosition ?: CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f)

    override val visibleRadiusMeters: Int
        get() {
            // Distance from the camera target to the visible region's far-left corner, truncated
            // to Int: a corner 1500.7 m away gives 1500; 0 before load.
            val map = map ?: return 0
            val corner = map.projection.visibleRegion.farLeft
            val results = FloatArray(1)
            Location.distanceBetween(map.cameraPosition.target.latitude, map.cameraPosition.target.longitude, corner.latitude, corner.longitude, results)
            return results[0].toInt()
        }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Passes null as saved state, so the MapView restores nothing when recreated.
            Lifecycle.Event.ON_CREATE -> mapView.onCreate(null)
            Lifecycle.Event.ON_START -> mapView.onStart()
            Lifecycle.Event.ON_RESUME -> mapView.onResume()
            Lifecycle.Event.ON_PAUSE -> mapView.onPause()
            Lifecycle.Event.ON_STOP -> mapView.onStop()
            Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
            else -> Unit
        }
    }

    /**
     * getMapAsync calls back on the main thread once the map is ready, and only then is onLoaded
     * run.
     */
    override fun load(onLoaded: () -> Unit) = mapView.getMapAsync { loaded ->
        map = loaded
        onLoaded()
    }

    override fun moveCamera(center: Coordinate) {
        // Zoom level 11 is applied on each move, whatever the current zoom is.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(center.lat, center.lng), 11f))
    }

    override fun showShops(shops: List<RepairPalShop>, onShopClicked: (shopId: String) -> Unit) {
        val map = map ?: return
        // Clearing first removes the previous result's pins, so each call shows only the shops
        // given.
        map.clear()
        shops.forEach { shop ->
            map.addMarker(MarkerOptions().position(LatLng(shop.coordinate.lat, shop.coordinate.lng)).title(shop.name)).tag = shop.id
        }
        // Set again on each call, replacing the previous listener.
        map.setOnMarkerClickListener { marker ->
            onShopClicked(marker.tag as String)
            // Returning false keeps the default behaviour of centering on the marker and showing
            // its info window.
            false
        }
    }
}
