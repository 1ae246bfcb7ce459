/*
 * Shows one vehicle as a list row. The constructor inflates the row layout into this view once.
 * After that, setVehicle can be called any number of times on the same view: it resets the title,
 * model text and picture, then fills them from the vehicle's fields.
 */
package com.jalrirel.android.vehiclelist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.Vehicle.BodyType
import com.jalrirel.android.vehicle.R

class VehicleListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as the parent attaches the layout's children to this view, so the
        // findViewById lookups in setVehicle find them.
        View.inflate(context, R.layout.view_vehicle_list_item, this)
    }

    fun setVehicle(vehicle: Vehicle) {
        // The fields and the picture are cleared first so a reused row never keeps an earlier
        // vehicle's text or car, for example when this vehicle has no model name or body type.
        findViewById<TextView>(R.id.year_and_make_text).text = ""
        findViewById<TextView>(R.id.model_text).text = ""
        findViewById<AppCompatImageView>(R.id.car_image).setImageDrawable(null)

        // The title is year and make together only when both are present; otherwise it is the VIN.
        // For example, a year of 2019 with a null make shows just the VIN.
        findViewById<TextView>(R.id.year_and_make_text).text =
                if (vehicle.year != null && vehicle.makeName != null) "${vehicle.year} ${vehicle.makeName}"
                else vehicle.vin

        vehicle.modelName?.let {
            findViewById<TextView>(R.id.model_text).text = it
        }

        vehicle.bodyType?.let {
            findViewById<AppCompatImageView>(R.id.car_image).setImageDrawable(
                ContextCompat.getDrawable(context,
                    when (it) {
                        BodyType.SEDAN ->       R.drawable.sedan
                        BodyType.SUV ->         R.drawable.suv
                        BodyType.HATCHBACK ->   R.drawable.hatchback
                        BodyType.SPORT_CAR ->   R.drawable.sportscar
                        BodyType.PICKUP_TRUCK ->R.drawable.pickup
                        BodyType.CHASSIS_CAB -> R.drawable.hatchback
                        BodyType.CONVERTIBLE -> R.drawable.convertible
                        BodyType.VAN ->         R.drawable.suv
                        BodyType.OTHER ->       R.drawable.sedan
                    }
                ))
        }
    }
}
