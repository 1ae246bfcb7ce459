/*
 * Binds vehicles to one list row and reads its two text views. A full vehicle gives "year make",
 * the model and a car image. Rebinding the same row to a vehicle with no make shows the VIN and an
 * empty model.
 */
package com.jalrirel.android.vehicleselect

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.vehicle.R
import com.jalrirel.android.vehiclelist.VehicleListItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VehicleListItemViewTest {
    private val row = VehicleListItemView(RuntimeEnvironment.getApplication())
    private fun text(id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun `a row shows year and make, or the VIN when either is unknown`() {
        row.setVehicle(Vehicle(1, "1HGCM82633A004352", 2003, "Honda", "Accord", Vehicle.BodyType.SEDAN))
        assertEquals(listOf("2003 Honda", "Accord"), listOf(text(R.id.year_and_make_text), text(R.id.model_text)))
        assertNotNull(row.findViewById<AppCompatImageView>(R.id.car_image).drawable)

        // The year is known here but the make is null, and that alone brings the VIN fallback. The
        // empty model text also shows that the rebind clears the earlier "Accord".
        row.setVehicle(Vehicle(2, "1FAFP404X1F100001", 2001, null, null, null))
        assertEquals(listOf("1FAFP404X1F100001", ""), listOf(text(R.id.year_and_make_text), text(R.id.model_text)))
    }
}
