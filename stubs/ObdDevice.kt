package stubs

import com.jalrirel.android.obdii.data.CompleteResponseReader
import com.jalrirel.android.obdii.data.DataChannel
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Stand-in for the OBD-II device: an ELM327-style adapter plugged into the [Car] a test describes.
 * It answers the adapter's text protocol (ATZ, ATE, ATH, ATSP, ATDPN, ATRV and hex OBD-II requests
 * in modes 01, 02, 03, 04, 07, 09 and 0A), computing every reply from the car: supported-PID bitmaps
 * from the gauges, the readiness PIDs 01 and 41 from its lamp, codes and monitors, ISO-TP framing on
 * CAN, headers and checksums on the older buses.
 * Reach it as [reply] (one command line to its whole reply, prompt included), as the byte streams a
 * Bluetooth socket would give ([input], [output]), plugged into a socket's far ends ([serve]), or as
 * the app's [DataChannel] over those streams.
 */
class ObdDevice(private val car: Car) {

    /**
     * [protocol] is the ELM protocol number: 1 J1850 PWM, 2 J1850 VPW, 3 ISO 9141-2, 4 and 5 ISO
     * 14230-4 KWP (slow, fast init), 6 CAN 11/500, 7 CAN 29/500, 8 CAN 11/250, 9 CAN 29/250.
     * [gauges] holds the mode 01 data bytes of each PID the engine module supports; with [readiness]
     * it also answers PID 01 (and 41) from it. [pendingCodes] answer mode 07, [permanentCodes] mode 0A.
     */
    data class Car(
        val vin: String,
        val protocol: Int,
        val gauges: Map<Int, ByteArray>,
        val storedCodes: List<String> = emptyList(),
        val freezeFrames: List<FreezeFrame> = emptyList(),
        val voltage: Double = 12.6,
        val pendingCodes: List<String> = emptyList(),
        val permanentCodes: List<String> = emptyList(),
        val readiness: Readiness? = null
    )

    /**
     * The check engine light and the spark-ignition monitors the engine supports, each true when
     * complete since the codes were cleared; [thisDriveCycle], when given, is PID 41's monitors
     * enabled this drive cycle, each true when complete.
     */
    data class Readiness(val milOn: Boolean, val monitors: Map<Monitor, Boolean>, val thisDriveCycle: Map<Monitor, Boolean>? = null)

    /** A monitor's bit in PID 01's byte B (the continuous ones) or bytes C and D (SAE J1979). */
    enum class Monitor(val continuous: Boolean, val bit: Int) {
        MISFIRE(true, 0), FUEL_SYSTEM(true, 1), COMPONENTS(true, 2),
        CATALYST(false, 0), HEATED_CATALYST(false, 1), EVAP_SYSTEM(false, 2), SECONDARY_AIR(false, 3),
        AC_REFRIGERANT(false, 4), OXYGEN_SENSOR(false, 5), OXYGEN_SENSOR_HEATER(false, 6), EGR(false, 7)
    }

    /** A freeze frame stored with [code], holding the mode 02 data bytes of each PID. */
    data class FreezeFrame(val code: String, val gauges: Map<Int, ByteArray>)

    private var echo = true
    private var headers = false
    private var setProtocol = 0
    private var foundProtocol = 0
    private val isCAN get() = car.protocol >= 6
    private var cleared = false

    fun reply(command: String): String {
        val echoed = if (echo) "$command\r" else ""
        // Only spaces are dropped. A linefeed or tab left in the line makes it "?" here, where an
        // ELM327 ignores control characters.
        return echoed + answer(command.replace(" ", "").uppercase()).joinToString("\r") + "\r\r>"
    }

    /**
     * Any AT command not matched below, ATI, ATL and ATS included, answers "?" here, where an
     * ELM327 carries it out.
     */
    private fun answer(cmd: String): List<String> = when {
        cmd == "ATZ" -> { echo = true; headers = false; setProtocol = 0; foundProtocol = 0; listOf("", "ELM327 v1.5") }
        cmd == "ATE0" || cmd == "ATE1" -> { echo = cmd.endsWith("1"); listOf("OK") }
        cmd == "ATH0" || cmd == "ATH1" -> { headers = cmd.endsWith("1"); listOf("OK") }
        // Only ATSP0 to ATSP9 are taken. ATSPA6-style automatic search with a default, and
        // protocols A to C, get "?" here, though an ELM327 accepts them.
        cmd.startsWith("ATSP") && cmd.length == 5 && cmd[4] in '0'..'9' -> {
            setProtocol = cmd[4] - '0'; foundProtocol = 0; listOf("OK")
        }
        cmd == "ATDPN" -> listOf((if (setProtocol == 0) "A" else "") + (if (setProtocol == 0) foundProtocol else setProtocol))
        cmd == "ATRV" -> listOf(String.format(Locale.US, "%.1fV", car.voltage))
        // An empty line answers "?" here, where an ELM327 repeats the last command.
        cmd.isNotEmpty() && cmd.length % 2 == 0 && cmd.all { it in "0123456789ABCDEF" } -> request(cmd.decodeHex().toByteArray())
        else -> listOf("?")
    }

    private fun request(request: ByteArray): List<String> {
        if (setProtocol != 0 && setProtocol != car.protocol) return listOf(if (setProtocol >= 6) "CAN ERROR" else "UNABLE TO CONNECT")
        val searching = if (setProtocol == 0 && foundProtocol == 0) listOf("SEARCHING...") else emptyList()
        foundProtocol = car.protocol
        val messages = messages(request.map { it.toInt() and 0xff })
        return searching + if (messages.isEmpty()) listOf("NO DATA") else messages.flatMap(::lines)
    }

    /** The engine module's answer as messages: one on CAN (split into frames later), several off CAN. */
    private fun messages(req: List<Int>): List<List<Int>> {
        val mode = req[0]
        val pid = req.getOrNull(1)
        return when {
            mode == 0x01 && req.size == 2 -> pidData(car.gauges + readinessGauges(), pid!!)?.let { listOf(listOf(0x41, pid) + it) }
            mode == 0x02 && req.size == 3 -> car.freezeFrames.getOrNull(req[2])
                ?.let { pidData(it.gauges + (0x02 to codeBytes(it.code).map(Int::toByte).toByteArray()), pid!!) }
                ?.let { listOf(listOf(0x42, pid!!, req[2]) + it) }
            (mode == 0x03 || mode == 0x07 || mode == 0x0A) && req.size == 1 -> {
                val stored = when (mode) { 0x03 -> car.storedCodes; 0x07 -> car.pendingCodes; else -> car.permanentCodes }
                val codes = (if (cleared && mode != 0x0A) emptyList() else stored).map(::codeBytes)
                if (isCAN) listOf(listOf(0x40 + mode, codes.size) + codes.flatten())
                else codes.ifEmpty { listOf(listOf(0, 0)) }.chunked(3)
                    .map { listOf(0x40 + mode) + it.flatten() + List(6 - it.size * 2) { 0 } }
            }
            mode == 0x04 && req.size == 1 -> { cleared = true; listOf(listOf(0x44)) }
            mode == 0x09 && pid == 0x00 && req.size == 2 -> listOf(listOf(0x49, 0x00, 0x40, 0, 0, 0))
            mode == 0x09 && pid == 0x02 && req.size == 2 -> {
                val vin = car.vin.map { it.code }
                if (isCAN) listOf(listOf(0x49, 0x02, 0x01) + vin)
                else (List(20 - vin.size) { 0 } + vin).chunked(4).mapIndexed { i, part -> listOf(0x49, 0x02, i + 1) + part }
            }
            else -> null
        } ?: emptyList()
    }

    /**
     * PID 01 (and 41) from the car's readiness: the lamp and the stored code count in byte A; each
     * supported monitor's bit set in its available half, and in its incomplete half unless complete.
     * Clearing the codes turns the lamp off and leaves every monitor incomplete.
     */
    private fun readinessGauges(): Map<Int, ByteArray> {
        val readiness = car.readiness ?: return emptyMap()
        fun bytes(first: Int, monitors: Map<Monitor, Boolean>): ByteArray {
            val (continuous, others) = monitors.entries.partition { it.key.continuous }
            fun available(entries: List<Map.Entry<Monitor, Boolean>>) = entries.fold(0) { acc, it -> acc or (1 shl it.key.bit) }
            fun incomplete(entries: List<Map.Entry<Monitor, Boolean>>) = available(entries.filter { !it.value || cleared })
            return listOf(first, available(continuous) or (incomplete(continuous) shl 4), available(others), incomplete(others))
                .map { it.toByte() }.toByteArray()
        }
        val status = (if (readiness.milOn && !cleared) 0x80 else 0) or (if (cleared) 0 else car.storedCodes.size.coerceAtMost(0x7F))
        return mapOf(0x01 to bytes(status, readiness.monitors)) +
            (readiness.thisDriveCycle?.let { mapOf(0x41 to bytes(0, it)) } ?: emptyMap())
    }

    /** A PID's data bytes; each range PID (0x00, 0x20, ...) is the bitmap of the next 32 PIDs. */
    private fun pidData(values: Map<Int, ByteArray>, pid: Int): List<Int>? {
        if (pid % 0x20 != 0) return values[pid]?.map { it.toInt() and 0xff }
        if (pid != 0 && values.keys.none { it > pid }) return null
        return (0 until 4).map { byte ->
            (0 until 8).fold(0) { acc, bit ->
                val p = pid + byte * 8 + bit + 1
                acc shl 1 or if (p in values || (p % 0x20 == 0 && values.keys.any { it > p })) 1 else 0
            }
        }
    }

    private fun codeBytes(code: String): List<Int> {
        val value = ("PCBU".indexOf(code[0]) shl 14) or code.substring(1).toInt(16)
        return listOf(value shr 8, value and 0xff)
    }

    /** One message as the adapter prints it: frames with header (and checksum off CAN) when headers are on. */
    private fun lines(message: List<Int>): List<String> {
        if (!isCAN) {
            val header = when (car.protocol) {
                1 -> listOf(0x41, 0x6B, 0x10)
                2, 3 -> listOf(0x48, 0x6B, 0x10)
                else -> listOf(0x80 or message.size, 0xF1, 0x10)
            }
            val frame = header + message
            return listOf(hex(if (headers) frame + (frame.sum() and 0xff) else message))
        }
        val id = if (car.protocol == 7 || car.protocol == 9) "18 DA F1 10" else "7E8"
        if (message.size <= 7) return listOf(if (headers) "$id ${hex(listOf(message.size) + message)}" else hex(message))
        val first = listOf(0x10 or (message.size shr 8), message.size and 0xff) + message.take(6)
        val rest = message.drop(6).chunked(7).mapIndexed { i, part -> listOf(0x20 or ((i + 1) and 0x0f)) + part + List(7 - part.size) { 0 } }
        return if (headers) (listOf(first) + rest).map { "$id ${hex(it)}" }
        else listOf(String.format("%03X", message.size)) +
            (listOf(first.drop(2)) + rest.map { it.drop(1) }).mapIndexed { i, part -> "${i % 16}: ${hex(part)}" }
    }

    private fun hex(bytes: List<Int>) = bytes.joinToString(" ") { String.format("%02X", it) }

    private val replies = LinkedBlockingQueue<Byte>()
    private var closed = false

    /** What the adapter sends back; a read waits up to two seconds, then reports the end of the stream. */
    val input: InputStream = object : InputStream() {
        override fun read(): Int = if (closed) -1 else replies.poll(2, TimeUnit.SECONDS)?.let { it.toInt() and 0xff } ?: -1
        override fun available() = replies.size
    }

    /** What the app writes to the adapter; each carriage return ends a command. */
    val output: OutputStream = object : OutputStream() {
        private val line = StringBuilder()
        override fun write(b: Int) {
            if (b == '\r'.code) { reply(line.toString()).toByteArray().forEach { replies.put(it) }; line.clear() }
            else line.append(b.toChar())
        }
    }

    /**
     * Plugs the adapter into a socket's far ends: reads the app's commands from [commands] and
     * writes the replies to [replies], on a thread of its own.
     */
    fun serve(commands: InputStream, replies: OutputStream) = thread(isDaemon = true) {
        try {
            while (true) {
                val b = commands.read()
                if (b < 0) break
                output.write(b)
                while (this.replies.isNotEmpty()) replies.write(this.replies.take().toInt())
                replies.flush()
            }
        } catch (e: IOException) {
            // The app closed its end.
        }
    }

    /** The app's channel over [input] and [output], reading until the app's reader says the reply is whole. */
    fun dataChannel(): DataChannel = object : DataChannel {
        override suspend fun send(message: ByteString, completeReader: CompleteResponseReader): ByteString {
            output.write(message.toByteArray())
            val received = Buffer()
            while (!completeReader.isComplete(received.snapshot())) {
                val b = input.read()
                if (b < 0) throw IOException("Adapter stopped answering after ${received.size} bytes")
                received.writeByte(b)
            }
            return received.readByteString()
        }

        override fun close() { closed = true }
    }
}
