/*
 * A row for the mileage unit that works on MileageUnitStore directly. A tap offers the units in a
 * single-choice list, checked at the current one, and the choice is saved to the store. While the
 * view is attached, the store's value stream updates the shown label.
 */
package com.jalrirel.android.settings.ui.mileage

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.data.Optional
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import com.jalrirel.android.settings.ui.BaseSettingView

/**
 * The unit mileage is shown in, saved in the mileage unit store.
 */
class MileageUnitSettingsView(context: Context) : BaseSettingView(context) {
    private val mileageUnitStore: MileageUnitStore by implicitDependency()

    private val units = MileageFormatter.Unit.values().toList()
    /**
     * Must list labels in the same order as Unit.values(), miles then kilometers, because one
     * index picks both the unit and its label.
     */
    private val labels get() = listOf(context.getString(R.string.setting_mileage_unit_miles), context.getString(R.string.setting_mileage_unit_kilometers))

    init {
        setTitle(R.string.setting_mileage_unit)
        setOnClickListener {
            askForChoice(R.string.setting_mileage_unit, labels, units.indexOf(mileageUnitStore.currentValueOrDefault)) {
                mileageUnitStore.setValue(Optional.of(units[it]))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The emitted value is ignored and currentValueOrDefault is read instead, so an unset
        // store shows the miles label.
        disposeOnDetach(mileageUnitStore.valueStream.subscribe { setValue(labels[units.indexOf(mileageUnitStore.currentValueOrDefault)]) })
    }
}
