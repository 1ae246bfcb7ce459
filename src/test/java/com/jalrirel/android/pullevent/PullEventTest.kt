/*
 * Exercises the pull event repository against a local Backend that serves the pull event routes.
 * In the first test, codes are read off the car that ObdDevice serves through the ELM interface,
 * sent as a new pull, and its issues, problems and threat levels are checked. The backend is then
 * shut down to show that earlier reads are answered from the repository's cache. Other tests cover
 * empty results, errors from a backend without the routes, and how LatestPull keeps the newest
 * completed pull per vehicle. The backend starts before each test and stops after it.
 */
package com.jalrirel.android.pullevent

import com.jalrirel.android.App
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.obdii.diagnostic.AuthenticatedElmDiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.parsers.DtcParser
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import com.jalrirel.android.pullevent.models.Dtc
import com.jalrirel.android.pullevent.models.Issue
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest
import com.jalrirel.android.pullevent.repository.CreatePullEventRequest.DtcCode
import com.jalrirel.android.pullevent.repository.LatestPull
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.PullEventEndpoints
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
import org.threeten.bp.Instant
import stubs.ObdDevice

@RunWith(RobolectricTestRunner::class)
class PullEventTest {
    private val backend = Backend()
    /**
     * Creating the endpoints is what adds the pull event routes to backend, and the instance is
     * not used again.
     */
    private val endpoints = PullEventEndpoints(backend)
    /**
     * This is lazy so the container is read from the application Robolectric sets up for the
     * running test.
     */
    private val kodein by lazy { (RuntimeEnvironment.getApplication() as App).kodein.direct }
    private val vin = "1FTFW1ET5DFC10312"

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Every field except the codes and the time is fixed, and each code string becomes a DtcCode.
     */
    private fun request(codes: List<String>, time: Instant = Instant.now()) = CreatePullEventRequest(time, true, vin, 1, "device", 7,
        Protocol.CAN_11_500, false, false, 12.4, codes.map(::DtcCode), emptyList(), emptyList(), emptyList(), null, null, null)

    @Test
    fun `a pull of the car's codes is stored, then served from the cache with its issues and problems`() = runBlocking {
        // reset and then connect run before any request is sent, and the car reports the two codes
        // P0133 and C0420.
        val di = AuthenticatedElmDiagnosticInterface(7, "A1B2", ObdDevice(ObdDevice.Car(vin, 6, emptyMap(), listOf("P0133", "C0420"))).dataChannel(), true)
            .apply { reset(); connect() }
        // Mode 0x03 asks for the stored codes. single() expects exactly one responder, and the
        // cast fails the test if the parser found the answer invalid.
        val codes = (ScanFunction(GenericOBDIIDiagnosticInstruction(0x03, null), DtcParser).request(di).values.single() as DtcParser.DtcResult.Valid).codes
        val repository = kodein.instance<PullEventRepository>()
        val pull = repository.createPullEvent(request(codes.map { it.code })).requireValue()
        // Issues keep the order of the request's codes: the P code maps to the engine module and
        // the C code to ABS.
        assertEquals(listOf("P0133", "C0420"), pull.issues.map { (it as Issue.DtcIssue).code })
        assertEquals(listOf(Issue.DtcIssue.ModuleType.ENGINE, Issue.DtcIssue.ModuleType.ABS), pull.issues.map { (it as Issue.DtcIssue).moduleType })
        val problem = repository.getProblemsForVehicle(vin).requireValue().single()
        assertEquals(listOf(Dtc.ThreatLevel.HIGH, Dtc.ThreatLevel.HIGH), problem.dtcs.map { it.threatLevel })
        assertEquals(pull.issues, repository.getIssuesForProblem(problem.id).requireValue())

        // From here the backend is down, so the next reads can only succeed from what the
        // repository already holds.
        backend.shutdown()
        assertEquals(pull, repository.getPullEvent(pull.id).requireValue())
        assertEquals(pull.issues[1], repository.getIssue(pull.issues[1].id).requireValue())
        // An id that was never created is not cached, so the read needs the network and fails with
        // a NetworkException.
        assertTrue((repository.getPullEvent(pull.id + 1) as PullEventRepoResponse.Error).exception is NetworkException)
    }

    @Test
    fun `an unknown pull event is nothing found, and a pull with no codes has no problems`() = runBlocking {
        val repository = kodein.instance<PullEventRepository>()
        // With the backend up, an unknown id gives an empty result rather than an error.
        assertTrue(repository.getPullEvent(99) is PullEventRepoResponse.NothingFound)
        assertTrue(repository.createPullEvent(request(emptyList())).requireValue().issues.isEmpty())
        // A pull with no codes yields no problems, so the vehicle's problem list is an empty
        // result too.
        assertTrue(repository.getProblemsForVehicle(vin) is PullEventRepoResponse.NothingFound)
    }

    @Test
    fun `problems and their issues that the backend refuses come back as errors`() = runBlocking {
        // A backend without the pull event routes answers them with an API error.
        val bare = Backend().start()
        val repository = kodein.instance<PullEventRepository>()
        assertTrue(repository.getProblemsForVehicle(vin) is PullEventRepoResponse.Error)
        assertTrue(repository.getIssuesForProblem(1) is PullEventRepoResponse.Error)
        bare.shutdown()
    }

    @Test
    fun `the latest pull is the newest one completed for the vehicle`() = runBlocking {
        val latest = kodein.instance<LatestPull>()
        val repository = kodein.instance<PullEventRepository>()
        // The newer pull is created first but carries the later time: 2,000 s after the epoch,
        // against 1,000 s.
        val newer = repository.createPullEvent(request(listOf("P0301"), Instant.ofEpochSecond(2_000))).requireValue()
        val older = repository.createPullEvent(request(listOf("P0171"), Instant.ofEpochSecond(1_000))).requireValue()
        // The older pull is posted last. Keeping the newer one shows that LatestPull compares pull
        // times, not arrival order.
        kodein.instance<MessageBus>().apply { post(PullCompleted(newer)); post(PullCompleted(older)) }
        assertEquals(newer, latest.getPull(vin))
        // A VIN with no completed pull gives null.
        assertEquals(null, latest.getPull("JT2AE92E9J3012345"))
    }
}
