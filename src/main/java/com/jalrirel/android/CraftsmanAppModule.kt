/*
 * Assembles the app's dependency module. It takes CommonModule and the feature modules, then binds
 * the parts this app chooses itself: the mileage unit store, the support address read from
 * resources, and which support launcher is used.
 */
package com.jalrirel.android

import com.jalrirel.android.basepremium.PremiumModule
import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.appsupport.SupportMailer
import com.jalrirel.android.diylevel.DiyLevelModule
import com.jalrirel.android.findmechanic.FindMechanicModule
import com.jalrirel.android.issueforecast.IssueForecastModule
import com.jalrirel.android.features.FeaturesModule
import com.jalrirel.android.main.toolbox.ToolboxModule
import com.jalrirel.android.mechanichotline.MechanicHotlineModule
import com.jalrirel.android.sensor.ui.AddSensorModule
import com.jalrirel.android.reviewflow.ReviewFlowModule
import com.jalrirel.android.settings.PreferencesMileageUnitStoreBinding
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The app's modules: CommonModule, the modules it does not import, and what this app chooses for
 * the common parts (its support address and channel, its mileage unit store).
 */
val CraftsmanAppModule = Kodein.Module("CraftsmanAppModule") {
    import(CommonModule)
    import(DiyLevelModule)
    import(PremiumModule)
    import(IssueForecastModule)
    import(MechanicHotlineModule)
    // importOnce skips FeaturesModule if a module of that name is already in the tree, where a
    // plain import of it again would fail.
    importOnce(FeaturesModule)
    import(ToolboxModule)
    import(FindMechanicModule)
    import(AddSensorModule)
    import(ReviewFlowModule)

    // A singleton, so the whole tree shares one mileage unit store.
    bind<MileageUnitStore>() with singleton(creator = PreferencesMileageUnitStoreBinding)
    // A provider, so each request gets a new provider object.
    bind<SupportMailer.SupportEmailProvider>() with provider {
        object : SupportMailer.SupportEmailProvider {
            /**
             * The address is read from the string resources on every call, not when the object is
             * built.
             */
            override fun getSupportEmail() = instance<Context>().getString(R.string.support_email)
        }
    }
    // Asking for the untagged launcher yields the one bound under the "Email" tag, which must be
    // bound elsewhere in the tree or this lookup fails.
    bind<AppSupportLauncher>() with provider { instance<AppSupportLauncher>(tag = "Email") }
}
