/*
 * Binds the forecast API, one composite repository over network, in-memory and on-device sources,
 * and the disclaimer helper, all as singletons.
 */
package com.jalrirel.android.issueforecast

import com.jalrirel.android.issueforecast.internal.api.IssueForecastApi
import com.jalrirel.android.issueforecast.internal.api.repo.CompositeIssueForecastRepository
import com.jalrirel.android.issueforecast.internal.api.repo.DaysAgoIssueForecastStorage
import com.jalrirel.android.issueforecast.internal.api.repo.IssueForecastCache
import com.jalrirel.android.issueforecast.internal.api.repo.IssueForecastRepository
import com.jalrirel.android.issueforecast.internal.api.repo.NetworkIssueForecastRepository
import com.jalrirel.android.issueforecast.internal.ui.DisclaimerDialogHelper
import com.jalrirel.android.onboarding.disclaimer.PersistenceDisclaimerDialogHelper
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val IssueForecastModule = Kodein.Module("IssueForecastModule") {
    // Retrofit creates the API implementation once, from the ApiRetrofit instance.
    bind<IssueForecastApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(IssueForecastApi::class.java) }
    // Stored forecasts count for a week.
    bind<IssueForecastRepository>() with singleton {
        // Being a singleton matters: the memory cache is created inside, so a second repository
        // would start empty; the 7 is the storage's day limit.
        CompositeIssueForecastRepository(
            NetworkIssueForecastRepository(instance(), instance()),
            IssueForecastCache(),
            DaysAgoIssueForecastStorage(instance(), 7)
        )
    }
    // One helper, built from one injected dependency, shared by every caller.
    bind<DisclaimerDialogHelper>() with singleton { PersistenceDisclaimerDialogHelper(instance()) }
}
