/*
 * Decorates another data channel: each sent message and its reply are logged as UTF-8 text with CR
 * and LF made visible, and everything else passes through.
 */
package com.jalrirel.android.obdii.data

import com.jalrirel.android.logger.Logger

import okio.ByteString

class LoggingDataChannel(
    val logger: Logger,
    private val delegate: DataChannel
) : DataChannel {

    override suspend fun send(message: ByteString, completeReader: CompleteResponseReader): ByteString {
        logger.i("SEND:", encodeLineSeparators(message.utf8()))
        // If the delegate throws, no RECV line is logged.
        val response = delegate.send(message, completeReader)
        logger.i("RECV:", encodeLineSeparators(response.utf8()))
        return response
    }

    override fun close() = delegate.close()

    fun encodeLineSeparators(s: String) = s.replace("\r", "\\r").replace("\n", "\\n")
}
