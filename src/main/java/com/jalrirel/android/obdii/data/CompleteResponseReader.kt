package com.jalrirel.android.obdii.data

import okio.ByteString

/**
 * Tells whether the bytes read so far make a whole reply.
 */
fun interface CompleteResponseReader {
    /**
     * Returning true ends the read, and send returns those bytes.
     */
    fun isComplete(received: ByteString): Boolean
}
