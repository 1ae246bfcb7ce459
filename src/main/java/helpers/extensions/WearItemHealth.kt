package helpers.extensions

import com.jalrirel.android.wearitems.models.HealthColor
import com.jalrirel.android.wearitems.models.TireTread
import com.jalrirel.android.wearitems.models.WiperReplacement

/** A health colour, or green where none is known. */
fun HealthColor?.valueOrGreen(): HealthColor = this ?: HealthColor.GREEN

/** The worst colour among the tires, green when there are none. */
val List<TireTread>?.minTireHealthColor: HealthColor
    get() = this?.map { it.healthColor }?.minByOrNull { it.value }.valueOrGreen()

/** The worst colour among the wipers, green when there are none. */
val List<WiperReplacement>?.minWiperHealthColor: HealthColor
    get() = this?.map { HealthColor.valueOf(it.healthColor.name) }?.minByOrNull { it.value }.valueOrGreen()
