/*
 * Checks VehicleIdentifierRepository, taken afresh from the app's container on each call, which
 * maps a protocol and fingerprint pair to the VIN stored with it. A lookup must match both the
 * protocol and the fingerprint, and storing a second fingerprint for the same VIN makes the first
 * one unknown.
 */
package com.jalrirel.android.vehicleidentifier

import com.jalrirel.android.App
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.obdii.models.Fingerprint
import com.jalrirel.android.obdii.models.Vin
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VehicleIdentifierTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val vin = "1HGCM82633A004352"
    private fun repository() = app.kodein.direct.instance<VehicleIdentifierRepository>()

    @Test
    fun `a fingerprint stored with a VIN identifies that VIN on its protocol only`() = runBlocking {
        val fingerprint = Fingerprint("0a1b2c".decodeHex())
        repository().addDefaultProtocolAndFingerprintForVehicle(Protocol.ISO_9141_2, fingerprint, Vin(vin))
        // Rerunning onCreate before the lookups means the match is expected to come from what was
        // stored, not from the first repository's state.
        app.onCreate()
        assertEquals(vin, repository().determineVinFromDefaultProtocolAndFingerprint(Protocol.ISO_9141_2, fingerprint))
        // The same fingerprint on another protocol finds nothing, and a different fingerprint on
        // the right protocol finds nothing either.
        assertNull(repository().determineVinFromDefaultProtocolAndFingerprint(Protocol.J1850_PWM, fingerprint))
        assertNull(repository().determineVinFromDefaultProtocolAndFingerprint(Protocol.ISO_9141_2, Fingerprint("0a1b2d".decodeHex())))
    }

    @Test
    fun `a VIN's new fingerprint replaces its old one`() = runBlocking {
        val old = Fingerprint("0a1b2c".decodeHex())
        val new = Fingerprint("ff00".decodeHex())
        repository().addDefaultProtocolAndFingerprintForVehicle(Protocol.ISO_9141_2, old, Vin(vin))
        // A second add for the same VIN and protocol replaces the first entry rather than adding
        // another.
        repository().addDefaultProtocolAndFingerprintForVehicle(Protocol.ISO_9141_2, new, Vin(vin))
        assertNull(repository().determineVinFromDefaultProtocolAndFingerprint(Protocol.ISO_9141_2, old))
        assertEquals(vin, repository().determineVinFromDefaultProtocolAndFingerprint(Protocol.ISO_9141_2, new))
    }
}
