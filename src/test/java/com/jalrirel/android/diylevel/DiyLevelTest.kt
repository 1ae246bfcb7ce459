/*
 * Checks DiyRepository.changeDiyLevel against stub endpoints. After an account is registered, the
 * change succeeds and the stub account stores the level as a string. Once the backend is shut
 * down, the call returns an error wrapping a NetworkException instead of throwing.
 */
package com.jalrirel.android.diylevel

import com.jalrirel.android.App
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.diylevel.api.repository.DiyRepository
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.DiyEndpoints
import com.jalrirel.android.stubs.UserEndpoints
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.userauth.repository.UserAuthRepository
import com.jalrirel.android.userauth.repository.UserAuthRepository.RegisterResponse
import kotlinx.coroutines.runBlocking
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
class DiyLevelTest {
    private val backend = Backend()
    /**
     * The DIY endpoints share this UserEndpoints, so a level saved through them shows up on the
     * same accounts.
     */
    private val users = UserEndpoints(backend).also { DiyEndpoints(backend, it) }
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `the chosen DIY level is saved on the signed-in user's account`() = runBlocking {
        // The cast fails the test if registration gives any response other than Registered.
        val user = (kodein.instance<UserAuthRepository>().register(RegisterRequest("Ann", "ann@example.com", null, "correct horse")) as RegisterResponse.Registered).user
        val repository = kodein.instance<DiyRepository>()
        assertTrue(repository.changeDiyLevel(user.id, DiyLevel.FULL_DIY) is Response.Success)
        // FULL_DIY is stored as "full_diy" on the single registered account.
        assertEquals("full_diy", users.accounts.single().user["diy_level"])

        backend.shutdown()
        // The failure is expected as a returned Response.Error, not as a thrown exception.
        assertTrue((repository.changeDiyLevel(user.id, DiyLevel.NO_DIY) as Response.Error).exception is NetworkException)
    }
}
