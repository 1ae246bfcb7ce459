package com.jalrirel.android.obdii.protocol

/**
 * A reply or request that the OBD-II link can't carry.
 */
class ProtocolException(message: String) : Exception(message)
