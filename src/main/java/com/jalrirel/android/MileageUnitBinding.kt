/*
 * Produces the mileage unit for formatting by reading the MileageUnitStore's current value,
 * falling back to its default, each time the binding runs.
 */
package com.jalrirel.android

import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

object MileageUnitBinding : (NoArgBindingKodein<Any?>) -> MileageFormatter.Unit {
    override fun invoke(bindingContext: NoArgBindingKodein<Any?>): MileageFormatter.Unit {
        val store = bindingContext.instance<MileageUnitStore>()
        return store.currentValueOrDefault
    }
}
