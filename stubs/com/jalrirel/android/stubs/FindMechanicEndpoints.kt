package com.jalrirel.android.stubs

import com.jalrirel.android.stubs.Backend.Companion.error
import com.jalrirel.android.stubs.Backend.Companion.ok
import com.jalrirel.android.stubs.Backend.Companion.paged
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The backend stand-in's RepairPal shops and scheduling: a search answers, a page at a time, the
 * shops the run put in, each with its own address, that lie within the searched radius (in miles)
 * of the searched point; a shop's time slots are those the run put in for it; an appointment posted
 * for one of them is stored, and one for a time the shop doesn't offer is refused.
 */
class FindMechanicEndpoints(backend: Backend) {
    val shops = mutableListOf<Map<String, Any?>>()
    /** Each shop's time slots, by shop id. */
    val slots = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    val appointments = mutableListOf<Map<String, Any?>>()
    var pageSize = 20

    fun shop(id: String, name: String, lat: Double, lng: Double, address1: String, city: String, provinceCode: String, zip: String,
             countryCode: String, phone: String? = null) {
        shops += mapOf("id" to id, "name" to name, "phone" to phone, "coordinate" to mapOf("lat" to lat, "lng" to lng),
            "address" to mapOf("address1" to address1, "address2" to null, "city" to city, "province_code" to provinceCode,
                "zip" to zip, "country_code" to countryCode))
    }

    fun slot(shopId: String, id: String, date: String, startTime: String) {
        slots.getOrPut(shopId) { mutableListOf() } += mapOf("id" to id, "date" to date, "start_time" to startTime)
    }

    private fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val rad = Math.PI / 180
        val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lng2 - lng1) * rad / 2).pow(2)
        return 2 * 3958.8 * asin(sqrt(h))
    }

    init {
        backend.route("GET", "repair_pal/shops") { call ->
            val (lat, lng) = call.query("lat")!!.toDouble() to call.query("lng")!!.toDouble()
            val radius = call.query("radius")!!.toInt()
            val page = call.query("page")!!.toInt()
            val found = shops.filter { shop ->
                val at = shop["coordinate"] as Map<*, *>
                miles(lat, lng, at["lat"] as Double, at["lng"] as Double) <= radius
            }
            paged(found.drop((page - 1) * pageSize).take(pageSize), page, (found.size + pageSize - 1) / pageSize)
        }
        backend.route("GET", "repair_pal/shops/{id}/time_slots") { call ->
            slots[call.params["id"]]?.let { ok(it) } ?: error(404, "not_found", "No such shop")
        }
        backend.route("POST", "repair_pal/appointments") { call ->
            @Suppress("UNCHECKED_CAST") val appointment = call.body!!["appointment"] as Map<String, Any?>
            val shopId = (appointment["repair_shop_id"] as Double).toInt().toString()
            if (slots[shopId].orEmpty().none { it["id"] == appointment["scheduled_time"] }) {
                return@route error(422, "unprocessable", "The shop doesn't offer this time")
            }
            appointments += appointment
            ok(appointment)
        }
    }
}
