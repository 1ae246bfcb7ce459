/*
 * Checks that the vehicle-value view model starts in Loading, then settles once the main looper
 * runs. It holds Loaded with the repository's value on success, or Error with the same exception
 * on failure. It also checks that a repair cost estimate prints as a dollar range.
 */
package com.jalrirel.android.vehiclevalue

import android.os.Looper
import com.jalrirel.android.App
import com.jalrirel.android.data.models.Money
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.vehiclevalue.internal.VehicleValue
import com.jalrirel.android.vehiclevalue.internal.VehicleValueViewModel
import com.jalrirel.android.vehiclevalue.internal.VehicleValueViewModel.State
import com.jalrirel.android.vehiclevalue.internal.api.VehicleValueRepository
import com.jalrirel.android.identifix.models.CostEstimate
import java.io.IOException
import java.util.Currency
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VehicleValueTest {
    private val serialization = (RuntimeEnvironment.getApplication() as App).kodein.direct.instance<SerializationService>()

    /**
     * Builds a fresh view model for vehicle 5 with a fake repository. The fake returns answer only
     * for id 5 and an IllegalArgumentException error for any other id, so a wrong id surfaces as a
     * different Error state. Loading is asserted before the looper is idled, so the load must not
     * finish inside the constructor.
     */
    private fun stateFor(answer: Response<VehicleValue>): State {
        val viewModel = VehicleValueViewModel(5, object : VehicleValueRepository {
            override suspend fun getVehicleValue(vehicleId: Int) = if (vehicleId == 5) answer else Response.Error(IllegalArgumentException())
        })
        assertEquals(State.Loading, viewModel.currentState)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.currentState
    }

    @Test
    fun `a vehicle's value is loaded into the state`() {
        // Deserializing through the app's SerializationService means the snake_case keys must map
        // onto VehicleValue. The !! fails the test here if they do not.
        val value = serialization.deserialize("""{"vehicle_id":5,"above_average_price":{"amount":9000,"currency":"USD"},
            "average_price":{"amount":8000,"currency":"USD"},"below_average_price":{"amount":7000,"currency":"USD"}}""", VehicleValue::class.java)!!
        assertEquals(State.Loaded(value), stateFor(Response.Success(value, Source.API)))
        val failure = IOException()
        assertEquals(State.Error(failure), stateFor(Response.Error(failure)))
    }

    @Test
    fun `a repair cost estimate reads as a price range`() {
        val usd = Currency.getInstance("USD")
        // 250.5 prints as 250.50: both ends get the symbol and two decimals, joined by a hyphen
        // with no spaces.
        assertEquals("\$100.00-\$250.50", CostEstimate(Money(100.0, usd), Money(250.5, usd)).toPriceRangeString())
    }
}
