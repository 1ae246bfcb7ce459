/*
 * Turns a device found by a search into a sensor that is reached over an RFCOMM serial socket.
 * createHardwareSensor keeps only devices the model matcher recognises. The resulting sensor opens
 * a new socket on the IO dispatcher each time getDataChannel is called. Its data channel writes a
 * whole request, then reads one byte at a time until the given CompleteResponseReader accepts what
 * has arrived, and returns those bytes. I/O failures in either step reach callers as
 * SensorConnectionException, and closing the channel closes the socket.
 */
package com.jalrirel.android.sensor.bluetooth.classic

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.obdii.data.CompleteResponseReader
import com.jalrirel.android.obdii.data.DataChannel
import com.jalrirel.android.obdii.diagnostic.SensorConnectionException
import com.jalrirel.android.sensor.SensorModel
import com.jalrirel.android.sensor.SensorModelMatcher
import com.jalrirel.android.sensor.bluetooth.ConnectStrategy
import com.jalrirel.android.sensor.bluetooth.HardwareSensor
import com.jalrirel.android.sensor.bluetooth.SearchStrategy
import io.reactivex.Flowable
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Buffer
import okio.ByteString

/**
 * Talks to a sensor over a classic Bluetooth serial (RFCOMM) socket.
 */
class ClassicConnectStrategy(
    private val sensorModelMatcher: SensorModelMatcher,
    private val logger: Logger
) : ConnectStrategy {

    override fun createHardwareSensor(searchResult: SearchStrategy.SearchResult, rssi: Flowable<Short>): HardwareSensor? {
        // A device with no matching model gives null, so it is never offered as a sensor.
        val model = sensorModelMatcher.match(searchResult.device) ?: return null
        return ClassicHardwareSensor(model, searchResult.device)
    }

    private inner class ClassicHardwareSensor(
        override val sensorModel: SensorModel,
        private val device: BluetoothDevice
    ) : HardwareSensor {
        override val address: String get() = device.address

        @SuppressLint("MissingPermission")
        override suspend fun getDataChannel(): DataChannel = withContext(Dispatchers.IO) {
            try {
                // connect() blocks until the link is up or fails, which is why the whole step runs
                // on Dispatchers.IO.
                val socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT)
                socket.connect()
                SocketDataChannel(socket)
            } catch (e: IOException) {
                // The IOException is logged with the address, then replaced by an exception that
                // carries only the address, so callers see one exception type.
                logger.e(e, "could not open the sensor's socket", device.address)
                throw SensorConnectionException("Could not connect to ${device.address}")
            }
        }
    }

    private class SocketDataChannel(private val socket: BluetoothSocket) : DataChannel {
        override suspend fun send(message: ByteString, completeReader: CompleteResponseReader): ByteString =
            withContext(Dispatchers.IO) {
                try {
                    // The request is flushed before any reading, so the sensor has received all of
                    // it.
                    socket.outputStream.apply { write(message.toByteArray()); flush() }
                    val received = Buffer()
                    // Completeness is checked on a snapshot before each read, so a reader that
                    // accepts an empty buffer returns at once without reading. A reader that waits
                    // for a given end byte keeps the loop going until that byte arrives, and the
                    // end byte is part of the result.
                    while (!completeReader.isComplete(received.snapshot())) {
                        // read() blocks until one byte arrives, returned as 0 to 255, or gives -1
                        // at end of stream.
                        val byte = socket.inputStream.read()
                        if (byte < 0) throw IOException("The sensor closed the connection")
                        received.writeByte(byte)
                    }
                    // Reading drains the buffer into the result. Bytes the sensor sends after the
                    // reader is satisfied stay unread in the socket and come first in the next
                    // send.
                    received.readByteString()
                } catch (e: IOException) {
                    // When the exception has no message, a generic text is used instead.
                    throw SensorConnectionException(e.message ?: "Lost the sensor")
                }
            }

        override fun close() = socket.close()
    }

    companion object {
        /** The serial port profile's service id. */
        private val SERIAL_PORT: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
