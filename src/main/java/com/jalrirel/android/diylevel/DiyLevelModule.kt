/*
 * Holds the Kodein bindings for the DIY level feature: its API, repository, engagement tracker and
 * launcher.
 */
package com.jalrirel.android.diylevel

import com.jalrirel.android.diylevel.api.DiyApi
import com.jalrirel.android.diylevel.api.repository.DefaultDiyRepository
import com.jalrirel.android.diylevel.api.repository.DiyRepository
import com.jalrirel.android.diylevel.engagement.DiyLevelEngagement
import com.jalrirel.android.diylevel.launcher.DefaultDiyLauncher
import com.jalrirel.android.diylevel.launcher.DiyLauncher
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val DiyLevelModule = Kodein.Module("DiyLevelModule") {
    // Built once from the Retrofit instance tagged "ApiRetrofit".
    bind<DiyApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(DiyApi::class.java) }
    // This is a provider, so each resolution gets a new DefaultDiyRepository; its two arguments
    // are resolved by type.
    bind<DiyRepository>() with provider { DefaultDiyRepository(instance(), instance()) }
    // One tracker is shared by the whole graph.
    bind<DiyLevelEngagement>() with singleton { DiyLevelEngagement(instance()) }
    // One per activity: it hears the picker's result through the activity.
    bind<DiyLauncher>() with scoped(ActivityRetainedScope).singleton { DefaultDiyLauncher(context, instance(), instance()) }
}
