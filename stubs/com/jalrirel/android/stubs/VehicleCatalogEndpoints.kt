package com.jalrirel.android.stubs

/**
 * Stand-in for the backend's legacy vehicle catalogue (see [Backend]), which the app steps through
 * to complete a VIN's details: makes are those of [vehicles] (same ids), and each make's models,
 * each model's years and each model year's styles are what a test puts in.
 */
class VehicleCatalogEndpoints(backend: Backend, vehicles: VehicleEndpoints) {
    /** Make id to its model ids; the names come from [VehicleEndpoints.models]. */
    val models = mutableMapOf<Int, List<Int>>()
    /** Model id to its years. */
    val years = mutableMapOf<Int, List<Int>>()
    /** (model id, year) to style names by id. */
    val styles = mutableMapOf<Pair<Int, Int>, Map<Int, String>>()

    init {
        backend.route("GET", "legacy/makes") { _ ->
            Backend.ok(vehicles.makers.values.distinct().mapIndexed { index, name -> mapOf("id" to index + 1, "name" to name) })
        }
        backend.route("GET", "legacy/makes/{make}/models") { call ->
            Backend.ok(models[call.int("make")].orEmpty().map { mapOf("id" to it, "name" to vehicles.models[it]) })
        }
        backend.route("GET", "legacy/makes/{make}/models/{model}/years") { call ->
            Backend.ok(years[call.int("model")].orEmpty().map { mapOf("id" to it) })
        }
        backend.route("GET", "legacy/makes/{make}/models/{model}/years/{year}/styles") { call ->
            Backend.ok(styles[call.int("model") to call.int("year")].orEmpty().map { (id, name) -> mapOf("id" to id, "name" to name) })
        }
    }

    private fun Backend.Call.int(name: String) = params.getValue(name).toInt()
}
