package com.jalrirel.android.obdii.models

import kotlin.jvm.JvmInline

/**
 * A vehicle identification number as a vehicle reported it.
 */
@JvmInline
value class Vin(val value: String)
