package com.jalrirel.android.settings.data.stores

import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.store.Store
import com.jalrirel.android.presenters.DefaultMileageFormatter
import com.jalrirel.android.presenters.MileageFormatter

/**
 * The unit the user reads mileage in, miles until they choose one.
 */
interface MileageUnitStore : Store<Optional<MileageFormatter.Unit>>, DefaultMileageFormatter.MileageUnitProvider {
    /**
     * An empty stored value reads as miles, so no choice made and miles chosen look the same.
     */
    val currentValueOrDefault: MileageFormatter.Unit
        get() = currentValue.optionalValue ?: MileageFormatter.Unit.MILES

    /**
     * What DefaultMileageFormatter formats with, so a new choice shows on the next format.
     */
    override fun getMileageUnit() = currentValueOrDefault
}
