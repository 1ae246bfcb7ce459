/*
 * Runs an occasional, randomly sampled burst of OBD-II PID requests through a DiagnosticInterface.
 * collectBurstScanData rolls against the configured probability and picks one random entry of the
 * groups list. It passes each group in that entry to run, which gets its instructions from
 * getInstructionsToSend and sends them once per iteration. Every non-empty reply is timed and
 * gathered into one PidBurstResult.
 */
package com.jalrirel.android.scanning.background.burstdata

import com.jalrirel.android.logger.Logger
import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.obdii.instructions.GenericOBDIIDiagnosticInstruction
import org.threeten.bp.Instant
import java.util.Random

object BurstScanHandler {

    suspend fun collectBurstScanData(configuration: PidBurstScanConfiguration,
                                     di: DiagnosticInterface,
                                     logger: Logger): PidBurstResult? {
        val probabilityOfScanning = configuration.probabilityOfScan
        val drawnNumber = Random().nextDouble()

        // The draw is in [0, 1), so with probability 0.3 a draw of 0.5 skips the scan, and
        // probability 1.0 always scans.
        if (drawnNumber > probabilityOfScanning) {
            return null
        }

        val groupsToScan = configuration.groups
        // Each entry of groups holds several groups that are all scanned in turn, one after
        // another.
        val selectedGroup = if (groupsToScan.isEmpty()) null else groupsToScan[ Random().nextInt(groupsToScan.size) ]
        selectedGroup ?: return null

        logger.i("started scanning PIDs")
        val allBurstResponses = mutableListOf<PidBurstResult.Response>()

        val scanStartTime = Instant.now()
        for (group in selectedGroup) {
            val groupResponses = run(group, di)
            allBurstResponses.addAll(groupResponses)
        }
        val scanEndTime = Instant.now()

        logger.i("finished scanning PIDs. Number of requests:",
                allBurstResponses.size,
                "number of responses:",
                allBurstResponses.sumBy { it.data.size })

        return PidBurstResult("", scanStartTime, scanEndTime, allBurstResponses)
    }

    suspend fun getInstructionsToSend(group: PidBurstScanConfiguration.Group, di: DiagnosticInterface): List<GenericOBDIIDiagnosticInstruction> {

        if (group.numberOfIterations == 1) {
            return group.instructions
        }

        // For repeated bursts, keep only the instructions that get a non-empty answer
        val instructionsToTest = group.instructions
        // Probing sends every instruction once; these probe replies are only used for filtering
        // and are not recorded.
        val responses = instructionsToTest.map { it to di.sendInstruction(it) }
        return responses.filter { it.second.frames.isNotEmpty() }.map { it.first }
    }

    suspend fun run(group: PidBurstScanConfiguration.Group, di: DiagnosticInterface): List<PidBurstResult.Response> {
        val responses = mutableListOf<PidBurstResult.Response>()

        val instructionsToSend = getInstructionsToSend(group, di)
        // A repeated burst needs at least two answering instructions, or the group yields nothing.
        if (group.numberOfIterations > 1 && instructionsToSend.size <= 1) {
            return emptyList()
        }

        // Burst numbers run from zero, so 3 iterations of 2 instructions send 6 requests.
        for (burstNumber in 0 until group.numberOfIterations) {
            for (instruction in instructionsToSend) {
                val requestSentTime = Instant.now()
                val response = di.sendInstruction(instruction)
                val responseReceivedTime = Instant.now()

                if (response.frames.isEmpty()) {
                    continue
                }

                // A missing PID throws and aborts the whole scan, not just this group.
                val pid = instruction.pid?.byte ?: error("No PID for burst instruction")
                val responseValues = response.frames.map { it.value }

                responses.add(PidBurstResult.Response(pid,
                        responseValues,
                        group.groupId,
                        burstNumber,
                        requestSentTime,
                        responseReceivedTime))
            }
        }
        return responses
    }

}
