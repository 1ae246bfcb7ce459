/*
 * Types a PID byte apart from other bytes; @JvmInline avoids a wrapper object where it can.
 */
package com.jalrirel.android.obdii.models

@JvmInline
value class Pid(val byte: Byte)
