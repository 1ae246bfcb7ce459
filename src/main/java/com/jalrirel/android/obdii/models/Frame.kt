package com.jalrirel.android.obdii.models

import okio.ByteString

/**
 * One frame as the adapter reported it: header bytes, then the message (and, off CAN, a checksum).
 */
data class Frame(val value: ByteString)
