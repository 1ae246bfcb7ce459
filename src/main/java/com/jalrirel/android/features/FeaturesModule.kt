/*
 * Binds the features API to the shared API Retrofit and one PersistedFeaturesRepository, which
 * also joins the session listener set, and adds the buy-parts JSON adapter to the adapter set.
 */
package com.jalrirel.android.features

import com.jalrirel.android.session.SessionChangeListener
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val FeaturesModule = Kodein.Module("FeaturesModule") {
    bind<FeaturesApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(FeaturesApi::class.java) }
    bind<FeaturesRepository>() with singleton {
        // Holds on to the direct container so the API lambda resolves FeaturesApi only when the
        // repository first calls it.
        val dkodein = dkodein
        PersistedFeaturesRepository(instance(), { dkodein.instance() }, instance())
    }
    // The repository fetches the user's features as each session starts.
    bind<SessionChangeListener>(tag = "SessionChangeListeners").inSet() with provider { instance<FeaturesRepository>() as PersistedFeaturesRepository }
    bind<Any>(tag = "Adapters").inSet() with provider { Features.BuyPartsStateAdapter }
}
