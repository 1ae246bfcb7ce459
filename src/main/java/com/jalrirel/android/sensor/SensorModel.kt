package com.jalrirel.android.sensor

import com.jalrirel.android.scanning.scanprocess.DiagnosticInterfaceProvider

/**
 * A kind of sensor hardware: how to recognise it and how to talk to it.
 */
interface SensorModel : DiagnosticInterfaceProvider, DeviceMatcher
