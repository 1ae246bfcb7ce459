package shared.extensions

import android.content.Context
import com.jalrirel.android.shared.api.VehicleRepoResponse
import com.jalrirel.android.shared.models.Vehicle

/** The vehicle of a successful lookup with this VIN, or null. */
fun VehicleRepoResponse<List<Vehicle>>.havingVin(vin: String): Vehicle? = payloadIfSuccessful?.firstOrNull { it.vin == vin }

/** Year, make and model, as far as known; the VIN when none is. */
@Suppress("UNUSED_PARAMETER")
fun Vehicle.shortDisplayName(context: Context): String =
    listOfNotNull(year, makeName, modelName).joinToString(" ").ifEmpty { vin }

/** The same name, under the name the buy-parts launcher calls it by. */
fun Vehicle.longDisplayName(context: Context): String = shortDisplayName(context)
