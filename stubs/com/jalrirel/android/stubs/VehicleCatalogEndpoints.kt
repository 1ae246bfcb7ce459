package com.jalrirel.android.stubs

/**
 * Stand-in for the backend's legacy vehicle catalogue (see [Backend]), which the app steps through
 * to complete a VIN's details: makes are those of [vehicles] (same ids), and each make's models,
 * each model's years and each model year's styles are what a test puts in. The AAIA catalogue is
 * [aaia]: the ids chosen so far (year, make, model, submodel) to the next step's names by id.
 */
class VehicleCatalogEndpoints(backend: Backend, vehicles: VehicleEndpoints) {
    /** Make id to its model ids; the names come from [VehicleEndpoints.models]. */
    val models = mutableMapOf<Int, List<Int>>()
    /** Model id to its years. */
    val years = mutableMapOf<Int, List<Int>>()
    /** (model id, year) to style names by id. */
    val styles = mutableMapOf<Pair<Int, Int>, Map<Int, String>>()
    val aaia = mutableMapOf<List<Int>, Map<Int, String>>()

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
        listOf("aaia/years", "aaia/years/{year}/makes", "aaia/years/{year}/makes/{make_id}/models",
            "aaia/years/{year}/makes/{make_id}/models/{model_id}/submodels",
            "aaia/years/{year}/makes/{make_id}/models/{model_id}/submodels/{submodel_id}/engines").forEach { path ->
            backend.route("GET", path) { call ->
                val chosen = Regex("\\{(\\w+)}").findAll(path).map { call.int(it.groupValues[1]) }.toList()
                Backend.ok(aaia[chosen].orEmpty().map { (id, name) -> mapOf("id" to "$id", "name" to name) })
            }
        }
    }

    private fun Backend.Call.int(name: String) = params.getValue(name).toInt()
}
