/*
 * Finds out which PIDs each address supports by querying one range PID per 0x20 step and merging
 * the replies. The result is cached after the first read. getSupportedPids checks the cache, then
 * checks it again under a mutex, so callers arriving at the same time cause a single read.
 * Subclasses supply the query for each range PID and the interface it runs on.
 */
package com.jalrirel.android.obdii.helpers

import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.models.Address
import com.jalrirel.android.obdii.models.Pid
import com.jalrirel.android.obdii.scanfunction.ScanFunction
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class SupportedPidHelper {
    private val mutex = Mutex()
    private var cachedPids: Map<Address, Set<Pid>>? = null

    suspend fun getSupportedPids(): Map<Address, Set<Pid>> {
        cachedPids?.let { return it }

        mutex.withLock {
            // Checked again because another coroutine may have filled the cache while this one
            // waited for the lock.
            cachedPids?.let { return it }
            val pids = readSupportedPids()
            cachedPids = pids
            return pids
        }
    }



    private suspend fun readSupportedPids(): Map<Address, Set<Pid>> {
        // Starting at 0 makes the 0x00 range always get queried.
        var lastSupported: Byte = 0
        val parsed: MutableMap<Address, MutableSet<Pid>> = mutableMapOf()
        // the next range is only queried if the highest pid reported so far is that range's own pid
        for (start in 0x00..0xC0 step 0x20) {
            val rangePid = start.toByte()
            // Example: if the 0x00 reply's highest PID is 0x20, the 0x20 range is queried next; if
            // it is 0x1C, the loop stops.
            if (lastSupported != rangePid) break
            val supportedPidRead = supportedInstructionFor(Pid(rangePid)).request(diagnosticInterface)
            supportedPidRead.forEach { (address, pids) ->
                parsed.putIfAbsent(address, mutableSetOf())
                parsed[address]!!.addAll(pids)
            }
            // Masking with 0xff compares PIDs as unsigned, so 0xA0 ranks above 0x20 instead of
            // being negative.
            val highestPid = supportedPidRead.values.flatten().maxByOrNull { pid -> pid.byte.toInt() and 0xff }
            if (highestPid != null) lastSupported = highestPid.byte
        }
        return parsed
    }

    protected abstract fun supportedInstructionFor(pid: Pid): ScanFunction<Map<Address, Set<Pid>>>

    protected abstract val diagnosticInterface: DiagnosticInterface
}
