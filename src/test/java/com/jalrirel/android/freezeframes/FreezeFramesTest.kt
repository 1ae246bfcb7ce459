/*
 * Tests FreezeFramesRepository against the local Backend, with FreezeFrameEndpoints set to a
 * pageSize of 2, and tests FreezeFramesApi.loadAll on pages that carry no total. The first test
 * creates frames for two pulls and loads pull 5, whose three frames span two pages of 2 and 1. It
 * then shuts the backend down to show three things: a cached read comes from memory, a fresh read
 * fails with NetworkException, and frames whose create failed are still kept under their pull.
 */
package com.jalrirel.android.freezeframes

import com.jalrirel.android.App
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.data.api.models.PaginationInfo
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.framework.repository.Source
import com.jalrirel.android.freezeframes.api.FreezeFramesApi
import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.freezeframes.models.FreezeFrame.Format.Type.IMPERIAL
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.FreezeFrameEndpoints
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FreezeFramesTest {
    private val backend = Backend()
    private val endpoints = FreezeFrameEndpoints(backend).apply { pageSize = 2 }
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Builds a frame with a null id for the given pull, pid and hex data; every other field is the
     * same for all frames here.
     */
    private fun frame(pullEventId: Int, pid: Int, data: String) = FreezeFrame(null, pullEventId, 0, "07e8".decodeHex(), pid, data.decodeHex(), null)

    @Test
    fun `a pull's frames are loaded across pages, then served from memory unless asked fresh`() = runBlocking {
        val repository = kodein.instance<FreezeFramesRepository>()
        repository.createFreezeFrames(5, listOf(frame(5, 0x05, "7b"), frame(5, 0x0C, "1a10"), frame(5, 0x0D, "3c")))
        repository.createFreezeFrames(6, listOf(frame(6, 0x05, "50")))

        // tryCache = false forces a backend read, so the source is API, and the three expected
        // values show that only pull 5's frames come back, not pull 6's.
        val loaded = repository.getFreezeFramesForPullEvent(5, tryCache = false) as Response.Success
        assertEquals(Source.API, loaded.source)
        assertEquals(listOf("181 °F", "1668 rpm", "37 mph"), loaded.value.map { it.measurement!!.formats[IMPERIAL] })

        backend.shutdown()
        // With the backend down, the default read is served from what the load above cached, while
        // the tryCache = false read below must go to the network and fails.
        assertEquals(Source.MEMORY, (repository.getFreezeFramesForPullEvent(5) as Response.Success).source)
        assertTrue((repository.getFreezeFramesForPullEvent(5, tryCache = false) as Response.Error).exception is NetworkException)
        // Frames the backend couldn't take are still kept for their pull
        val unsent = listOf(frame(7, 0x05, "7b"))
        assertTrue(repository.createFreezeFrames(7, unsent) is Response.Error)
        assertEquals(unsent, repository.getFreezeFramesForPullEvent(7).value)
    }

    @Test
    fun `pages without a total are loaded until one comes back empty`() {
        val pages = listOf(listOf(frame(5, 0x05, "7b").copy(id = 1), frame(5, 0x0C, "1a10").copy(id = 2)), listOf(frame(5, 0x0D, "3c").copy(id = 3)))
        // Pages are asked for from 1. The lambda returns pages 1 and 2, then an empty list for any
        // later page, each with a PaginationInfo that has no total. Loading therefore stops at the
        // empty page 3, giving ids 1, 2, 3 in order.
        val loaded = FreezeFramesApi.loadAll<Int?, FreezeFrame> { page ->
            Single.just(ApiResponse.Paged(ApiResponse.Status.SUCCESS, pages.getOrElse(page - 1) { emptyList() }, PaginationInfo(page, null)))
        }.blockingGet()
        assertEquals(listOf(1, 2, 3), loaded.map { it.id })
    }
}
