package com.jalrirel.android.features

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val FeaturesModule = Kodein.Module("FeaturesModule") {
    bind<FeaturesRepository>() with singleton { PersistedFeaturesRepository(instance()) }
    bind<Any>(tag = "Adapters").inSet() with provider { Features.BuyPartsStateAdapter }
}
