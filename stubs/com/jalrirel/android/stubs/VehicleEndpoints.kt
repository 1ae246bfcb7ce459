package com.jalrirel.android.stubs

/**
 * Stand-in for the backend's vehicle endpoints (see [Backend]). It decodes what a VIN itself tells:
 * the maker from its first three characters (the table [makers], which a test can extend) and the
 * model year from its 10th; model and style stay unknown until the app sends them. Vehicles the
 * app creates are kept in memory under [userId], as the app sends no credentials to tell its user.
 */
class VehicleEndpoints(backend: Backend) {
    /** World manufacturer identifier (a VIN's first three characters) to maker. */
    val makers = mutableMapOf("1FA" to "Ford", "1G1" to "Chevrolet", "1HG" to "Honda", "JT2" to "Toyota", "WVW" to "Volkswagen")
    /** Model names by id, for the vehicles' display names. */
    val models = mutableMapOf<Int, String>()
    /** The user the app's requests are filed under. */
    var userId: Int? = null
    val vehicles = mutableListOf<MutableMap<String, Any?>>()
    private val vinDetails = mutableMapOf<String, Map<String, Any?>>()
    private var nextId = 1

    init {
        backend.route("GET", "vin_details/{vin}") { call ->
            val vin = call.params.getValue("vin")
            if (!isValid(vin)) Backend.error(400, "bad_format", "Invalid VIN")
            else Backend.ok(vinDetails[vin] ?: mapOf("system" to "legacy", "vin" to vin, "make_id" to makeId(vin),
                "model_id" to null, "year" to modelYear(vin), "legacy_style_id" to null))
        }
        backend.route("POST", "vehicles") { call ->
            val request = call.body?.get("vehicle") as? Map<*, *>
            val vin = request?.get("vin") as? String
            when {
                request == null || vin == null -> Backend.error(400, "bad_format", "Missing vehicle")
                !isValid(vin) -> Backend.error(400, "bad_format", "Invalid VIN")
                else -> {
                    vinDetails[vin] = details(vin, request)
                    val vehicle = vehicleOf(nextId++, vin, request).apply { put("user_id", userId) }
                    vehicles += vehicle
                    Backend.ok(vehicle - "user_id")
                }
            }
        }
        backend.route("GET", "users/{id}/vehicles") { call ->
            val id = call.params.getValue("id").toInt()
            Backend.paged(vehicles.filter { it["user_id"] == id }.map { it - "user_id" }, 1, 1)
        }
        backend.route("DELETE", "vehicles/{id}") { call ->
            val vehicle = find(call) ?: return@route Backend.error(404, "not_found", "No such vehicle")
            vehicles -= vehicle
            Backend.ok(vehicle - "user_id")
        }
        backend.route("PUT", "vehicles/{id}/vin_details") { call ->
            val vehicle = find(call) ?: return@route Backend.error(404, "not_found", "No such vehicle")
            val request = call.body?.get("vehicle") as? Map<*, *> ?: return@route Backend.error(400, "bad_format", "Missing vehicle")
            val vin = vehicle["vin"] as String
            vinDetails[vin] = details(vin, request)
            vehicle.putAll(vehicleOf(vehicle["id"] as Int, vin, request))
            Backend.ok(vehicle - "user_id")
        }
    }

    private fun find(call: Backend.Call) = vehicles.firstOrNull { it["id"] == call.params.getValue("id").toInt() }

    private fun details(vin: String, request: Map<*, *>) =
        request.filterKeys { it != "type" && it != "is_user_supplied_vin" }.mapKeys { it.key as String } + ("vin" to vin)

    private fun vehicleOf(id: Int, vin: String, request: Map<*, *>): MutableMap<String, Any?> = mutableMapOf(
        "id" to id, "vin" to vin, "year" to (request["year"] as? Number)?.toInt(),
        "make_name" to (request["make_id"] as? Number)?.let { makerNames().getOrNull(it.toInt() - 1) },
        "model_name" to (request["model_id"] as? Number)?.let { models[it.toInt()] }, "body_type" to null,
        // Newer engines run on synthetic oil, changed less often.
        "recommended_oil_change_miles" to if (((request["year"] as? Number)?.toInt() ?: 0) >= 2010) 7500 else 5000)

    private fun makerNames() = makers.values.distinct()

    private fun makeId(vin: String) = makers[vin.take(3)]?.let { makerNames().indexOf(it) + 1 }

    /** The 10th character cycles every 30 years; a letter in the 7th marks the cycle from 2010. */
    private fun modelYear(vin: String): Int? {
        val index = YEAR_CODES.indexOf(vin[9]).takeIf { it >= 0 } ?: return null
        return 1980 + index + if (vin[6].isLetter()) 30 else 0
    }

    private fun isValid(vin: String) = vin.length == 17 && vin.all { it in VIN_CHARACTERS }

    companion object {
        private const val YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789"
        private val VIN_CHARACTERS = ('0'..'9') + ('A'..'Z') - listOf('I', 'O', 'Q')
    }
}

fun Backend.vehicleEndpoints() = VehicleEndpoints(this)
