/*
 * Binds the pull event API, the repository and the latest-pull source. The API comes from the
 * Retrofit tagged ApiRetrofit. The repository joins a network source, two in-memory caches and
 * device storage in one singleton. LatestPull wraps a device store of recent pulls and lives for
 * the application lifecycle.
 */
package com.jalrirel.android.pullevent

import com.jalrirel.android.applicationLifecycleScopedSingleton
import com.jalrirel.android.pullevent.internal.api.CompositePullEventRepository
import com.jalrirel.android.pullevent.internal.api.NetworkPullEventRepository
import com.jalrirel.android.pullevent.internal.api.ProblemCache
import com.jalrirel.android.pullevent.internal.api.PullEventAndIssueCache
import com.jalrirel.android.pullevent.internal.api.PullEventApi
import com.jalrirel.android.pullevent.internal.api.PullEventCache
import com.jalrirel.android.pullevent.internal.api.PullEventStorage
import com.jalrirel.android.pullevent.internal.loader.LatestPullStore
import com.jalrirel.android.pullevent.internal.loader.ListeningLatestPull
import com.jalrirel.android.pullevent.repository.LatestPull
import com.jalrirel.android.pullevent.repository.PullEventRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val PullEventModule = Kodein.Module("PullEventModule") {
    // Needs a Retrofit bound under the tag ApiRetrofit, or this binding can't resolve.
    bind<PullEventApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(PullEventApi::class.java) }
    // One repository, so its caches are shared by every screen.
    bind<PullEventRepository>() with singleton {
        CompositePullEventRepository(
            NetworkPullEventRepository(instance(), instance()),
            PullEventCache(PullEventAndIssueCache(), ProblemCache()),
            PullEventStorage(instance())
        )
    }
    // Scoped to the application lifecycle; LatestPullStore gets its PersistenceService from the
    // container.
    bind<LatestPull>() with applicationLifecycleScopedSingleton { ListeningLatestPull(instance(), LatestPullStore(instance())) }
}
