/*
 * Checks that a burst scan reads PIDs from a simulated car that answers only rpm and speed, and
 * that the scan is not run when its probability is zero. The configuration holds one list of two
 * groups. The expected result has only group 1: its two answering PIDs, read in burst 0 and again
 * in burst 1, with PID 0x21 left out. Group 2 gives no responses at all.
 */
package com.jalrirel.android.scanning.background

import com.jalrirel.android.logger.NoOpLogger
import com.jalrirel.android.obdii.diagnostic.AuthenticatedElmDiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.scanning.background.burstdata.BurstScanHandler
import com.jalrirel.android.scanning.background.burstdata.PidBurstScanConfiguration
import com.jalrirel.android.scanning.background.burstdata.PidBurstScanConfiguration.Group
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import stubs.ObdDevice

class BurstScanTest {
    @Test
    fun `a burst reads the answering PIDs of the drawn group again and again, and a group with one answering PID is skipped`() = runBlocking {
        // The car answers only PIDs 0x0C and 0x0D. That leaves 0x21 unanswered in both groups, and
        // group 2 with a single answering PID.
        val car = ObdDevice.Car("1FTFW1ET5DFC10312", 6, mapOf(0x0C to "1AF8", 0x0D to "3C").mapValues { it.value.decodeHex().toByteArray() })
        // The interface has to be reset and connected before the handler can send requests through
        // it.
        val di = AuthenticatedElmDiagnosticInterface(1, "A1B2", ObdDevice(car).dataChannel(), true).apply { reset(); connect() }
        val (rpm, speed, withMil) = listOf(0x0C, 0x0D, 0x21).map { GenericOBDIIDiagnosticInstruction(0x01, Pid(it.toByte())) }
        val configuration = PidBurstScanConfiguration(1.0, listOf(listOf(Group(1, 2, listOf(rpm, speed, withMil)), Group(2, 3, listOf(rpm, withMil)))))

        // With a probability of 1.0 the test expects a result every time, so the !! fails only if
        // the handler returns null.
        val result = BurstScanHandler.collectBurstScanData(configuration, di, NoOpLogger())!!
        assertEquals(listOf(Triple(0x0C, 1, 0), Triple(0x0D, 1, 0), Triple(0x0C, 1, 1), Triple(0x0D, 1, 1)),
            result.responses.map { Triple(it.pid.toInt(), it.groupId, it.burstNumber) })
        // Each response keeps its raw answer frames. The first response has exactly one frame, the
        // reply to the rpm request.
        assertEquals(listOf("07e804410c1af8".decodeHex()), result.responses[0].data)
        // The same configuration with probability 0.0 must give null rather than an empty result.
        assertNull(BurstScanHandler.collectBurstScanData(configuration.copy(probabilityOfScan = 0.0), di, NoOpLogger()))
    }
}
