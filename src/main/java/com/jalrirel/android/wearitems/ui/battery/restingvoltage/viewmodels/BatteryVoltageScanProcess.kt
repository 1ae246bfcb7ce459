/*
 * Reads the battery voltage through the diagnostic interface once per run and emits it as a Double
 * into the scan flow.
 */
package com.jalrirel.android.wearitems.ui.battery.restingvoltage.viewmodels

import com.jalrirel.android.obdii.diagnostic.DiagnosticInterface
import com.jalrirel.android.scanning.scanprocess.SensorScanProcess
import kotlinx.coroutines.flow.FlowCollector

object BatteryVoltageScanProcess : SensorScanProcess<Double>(true, false) {
    override suspend fun execute(collector: FlowCollector<Double>, diagnosticInterface: DiagnosticInterface) {
        // Each call emits exactly one reading; if readBatteryVoltage throws, nothing is emitted
        // and the exception reaches the caller.
        collector.emit(diagnosticInterface.readBatteryVoltage())
    }
}
