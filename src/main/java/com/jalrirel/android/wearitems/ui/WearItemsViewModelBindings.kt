/*
 * Factories that build each wear-item page's view model from an ActivityBindingContext, using the
 * session, the VIN from the launch arguments and other dependencies resolved by type from Kodein.
 * Battery, tires and wipers read WearItemsPages.VIN_KEY with getOrThrow, so those pages must be
 * opened with that argument. Each instance() is resolved from the parameter type it fills, so
 * changing a constructor's parameter types changes what Kodein is asked for.
 */
package com.jalrirel.android.wearitems.ui

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.wearitems.WearItemsPages
import com.jalrirel.android.wearitems.ui.battery.mainpage.viewmodels.DefaultBatteryViewModel
import com.jalrirel.android.wearitems.ui.oil.viewmodels.DefaultOilViewModel
import com.jalrirel.android.wearitems.ui.tires.viewmodels.DefaultTiresViewModel
import com.jalrirel.android.wearitems.ui.wipers.viewmodels.DefaultWipersViewModel
import org.kodein.di.generic.instance
import session.access.getSession

/** The wear item pages' view models, each for the vehicle whose VIN its page was opened with. */
internal object BatteryViewModelBinding : (ActivityBindingContext) -> DefaultBatteryViewModel {
    /**
     * Here the VIN is the third argument, while tires and wipers take it second; the order follows
     * each constructor.
     */
    override fun invoke(context: ActivityBindingContext) = DefaultBatteryViewModel(
        context.getSession(),
        context.instance(),
        context.arguments.getOrThrow(WearItemsPages.VIN_KEY),
        context.instance(),
        context.instance()
    )
}

object TiresViewModelBinding : (ActivityBindingContext) -> DefaultTiresViewModel {
    /**
     * Five dependencies are resolved purely by type, so two parameters of the same type would get
     * the same binding.
     */
    override fun invoke(context: ActivityBindingContext) = DefaultTiresViewModel(
        context.getSession(),
        context.arguments.getOrThrow(WearItemsPages.VIN_KEY),
        context.instance(),
        context.instance(),
        context.instance(),
        context.instance(),
        context.instance()
    )
}

internal object WipersViewModelBinding : (ActivityBindingContext) -> DefaultWipersViewModel {
    override fun invoke(context: ActivityBindingContext) = DefaultWipersViewModel(
        context.getSession(),
        context.arguments.getOrThrow(WearItemsPages.VIN_KEY),
        context.instance()
    )
}

object OilViewModelBinding : (ActivityBindingContext) -> DefaultOilViewModel {
    /**
     * No launch argument is read, which matches the oil intent carrying none.
     */
    override fun invoke(context: ActivityBindingContext) = DefaultOilViewModel(
        context.getSession(),
        context.instance(),
        context.instance()
    )
}
