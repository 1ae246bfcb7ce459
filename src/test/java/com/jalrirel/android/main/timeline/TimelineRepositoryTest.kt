/*
 * Fetches a vehicle's timeline through the injected repository while the stub is up. It then turns
 * the stub off and asks a newly built repository: the vehicle fetched before comes back unchanged
 * from storage, and a vehicle never fetched gives NetworkError.
 */
package com.jalrirel.android.main.timeline

import com.jalrirel.android.App
import com.jalrirel.android.main.timeline.repositories.TimelineRepoResponse
import com.jalrirel.android.main.timeline.repositories.TimelineRepository
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.TimelineEndpoints
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TimelineRepositoryTest {
    private val backend = Backend()
    /**
     * start runs only after the endpoints are registered.
     */
    private val endpoints = TimelineEndpoints(backend).also { backend.start() }
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `on a network error the items stored at the last fetch are served, and a vehicle never fetched is a network error`() = runBlocking {
        // Items are keyed by vehicle id; timelineItem is the builder from TimelineScreenTest.
        endpoints.items[3] = listOf(timelineItem(30_000, "Change oil"))
        val fetched = kodein.instance<TimelineRepository>().getTimelineItems(3) as TimelineRepoResponse.Success
        assertEquals(listOf(30_000), fetched.timelineItems.map { it.interval })

        backend.unavailable = true
        // A new instance, so its answer can only come from what the first fetch stored.
        val offline = TimelineRepository(kodein.instance(), kodein.instance())
        assertEquals(fetched, offline.getTimelineItems(3))
        assertEquals(TimelineRepoResponse.NetworkError, offline.getTimelineItems(4))
    }
}
