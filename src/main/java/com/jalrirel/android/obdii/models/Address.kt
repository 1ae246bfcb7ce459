package com.jalrirel.android.obdii.models

import okio.ByteString

/**
 * The header bytes of a frame, which name the module that answered.
 */
@JvmInline
value class Address(val value: ByteString)
