package com.jalrirel.android.obdii.data

import okio.ByteString

/**
 * A byte link to the adapter: [send] writes a message and returns the reply once [CompleteResponseReader]
 * says it is whole.
 */
interface DataChannel {
    /**
     * This suspends until completeReader accepts what has been received.
     */
    suspend fun send(message: ByteString, completeReader: CompleteResponseReader): ByteString

    fun close()
}
