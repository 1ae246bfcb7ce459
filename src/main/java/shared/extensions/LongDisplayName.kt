package shared.extensions

import android.content.Context
import com.jalrirel.android.shared.models.Vehicle

/** The vehicle's year, make and model, as far as they are known. */
fun Vehicle.longDisplayName(context: Context): String =
    listOfNotNull(year?.toString(), makeName, modelName).joinToString(" ").ifEmpty { vin }
