package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The backend stand-in's wear items (battery, oil, tire treads, wipers): what the app posts is kept
 * in memory, each record given a health colour from its own values (an oil change's from how far
 * the vehicle's latest mileage in [mileages] is from the next change), and a vehicle's health
 * answers with its latest records.
 */
class WearItemEndpoints(backend: Backend, private val mileages: MileageEndpoints? = null) {
    val batteryReplacements = mutableListOf<Map<String, Any?>>()
    val restingVoltages = mutableListOf<Map<String, Any?>>()
    val oilReplacements = mutableListOf<Map<String, Any?>>()
    val tireTreads = mutableListOf<Map<String, Any?>>()
    val wiperReplacements = mutableListOf<Map<String, Any?>>()

    private fun color(green: Boolean, yellow: Boolean) = if (green) "green" else if (yellow) "yellow" else "red"
    private fun yearsAgo(date: Any?) = ChronoUnit.MONTHS.between(LocalDate.parse(date as String), LocalDate.now()) / 12.0
    // Green until the last tenth of the interval, yellow until the change is due, red past it; with
    // no mileage known since, the vehicle is where the oil was changed.
    private fun oilColor(record: Map<String, Any?>): String {
        val next = (record["next_replacement_expected_miles"] as Number).toInt()
        val interval = (record["mileage_interval"] as Number).toInt()
        val mileage = mileages?.mileages?.filter { it["vehicle_vin"] == record["vehicle_vin"] }
            ?.maxByOrNull { it["timestamp"] as String }?.get("value") as Number? ?: (next - interval)
        return color(mileage.toInt() < next - interval / 10, mileage.toInt() < next)
    }
    private fun List<Map<String, Any?>>.latest(vin: String?, time: String) =
        filter { it["vehicle_vin"] == vin }.maxByOrNull { Instant.parse(it[time] as String) }

    private fun post(backend: Backend, path: String, root: String, into: MutableList<Map<String, Any?>>, build: (Map<String, Any?>) -> Map<String, Any?>) =
        backend.route("POST", path) { call ->
            @Suppress("UNCHECKED_CAST")
            val form = call.body?.get(root) as? Map<String, Any?>
            if (form == null || form["vehicle_vin"] !is String) error(400, "bad_format", "$root with a vehicle_vin is required")
            else build(form - "user_id" - "device_unique_id").also { into += it }.let { ok(it) }
        }

    init {
        post(backend, "battery_replacements", "battery_replacement", batteryReplacements) {
            val age = yearsAgo(it["replaced_at"])
            it + ("health_color" to color(age < 3, age < 5))
        }
        post(backend, "battery_resting_voltages", "battery_resting_voltage", restingVoltages) {
            val volts = (it["voltage"] as Number).toDouble()
            it + ("health_color" to color(volts >= 12.4, volts >= 12.2))
        }
        backend.route("GET", "vehicles/{vin}/battery_health") { call ->
            val vin = call.params["vin"]
            ok(mapOf("replacement" to batteryReplacements.latest(vin, "reported_at"),
                "resting_voltage" to restingVoltages.latest(vin, "measured_at")))
        }

        post(backend, "oil_replacements", "oil_replacement", oilReplacements) {
            val replaced = (it["mileage_replaced"] as Number).toInt()
            val interval = (it["mileage_interval"] as Number).toInt()
            (it + ("next_replacement_expected_miles" to replaced + interval)).let { record -> record + ("health_color" to oilColor(record)) }
        }
        backend.route("GET", "vehicles/{vin}/oil_health") { call ->
            val latest = oilReplacements.latest(call.params["vin"], "reported_at")
            ok(mapOf("replacement" to latest?.let { it + ("health_color" to oilColor(it)) }))
        }

        // Tread depth in 32nds of an inch: 10 is new, 2 is worn out.
        post(backend, "tire_tread_wears", "tire_tread_wear", tireTreads) {
            val depth = (it["value"] as Number).toDouble()
            val percent = ((depth - 2) / 8 * 100).coerceIn(0.0, 100.0).toInt()
            val color = color(depth > 4, depth > 2)
            it + mapOf("health_color" to color, "health" to mapOf("percent" to percent, "color" to color))
        }
        backend.route("GET", "vehicles/{vin}/tire_tread_wears") { call ->
            ok(tireTreads.filter { it["vehicle_vin"] == call.params["vin"] })
        }

        post(backend, "wiper_replacements", "wiper_replacement", wiperReplacements) {
            val age = yearsAgo(it["replaced_at"])
            it + ("health_color" to color(age < 0.5, age < 1))
        }
        backend.route("GET", "vehicles/{vin}/wiper_health") { call ->
            ok(mapOf("replacements" to wiperReplacements.filter { it["vehicle_vin"] == call.params["vin"] }))
        }
    }
}
