package com.jalrirel.android.stubs

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.jalrirel.android.App
import com.jalrirel.android.data.models.Coordinate
import com.jalrirel.android.findmechanic.data.models.RepairPalShop
import com.jalrirel.android.findmechanic.ui.picker.map.PickerMap
import org.kodein.di.Copy
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory

/**
 * Stand-in for the Google Maps view, whose renderer comes with Google Play services and so can't
 * run under Robolectric: a plain list showing the pins it is given, one row per shop, each tapped
 * as its pin is. Its camera is where it was last moved, and it shows [visibleRadiusMeters] around it.
 * [install] makes the app's picker draw with it.
 */
class PlainPickerMap(context: Context) : PickerMap {
    override val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    private var center = LatLng(0.0, 0.0)

    /**
     * The zoom stays 11 here, while a Google map's camera reports the zoom it is at.
     */
    override val cameraPosition: CameraPosition
        get() = CameraPosition.fromLatLngZoom(center, 11f)

    override var visibleRadiusMeters = 16_093

    /**
     * Lifecycle events are ignored, while a Google MapView must be passed them.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) = Unit

    override fun load(onLoaded: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onLoaded)
    }

    override fun moveCamera(center: Coordinate) {
        this.center = LatLng(center.lat, center.lng)
    }

    override fun showShops(shops: List<RepairPalShop>, onShopClicked: (shopId: String) -> Unit) {
        view.removeAllViews()
        shops.forEach { shop -> view.addView(TextView(view.context).apply { text = shop.name; setOnClickListener { onShopClicked(shop.id) } }) }
    }

    companion object {
        fun install(app: App) {
            val kodein = app.kodein
            app.dependencyTree = Kodein {
                extend(kodein, allowOverride = true, copy = Copy.None)
                bind<PickerMap>(overrides = true) with factory { context: Context -> PlainPickerMap(context) }
            }
        }
    }
}
