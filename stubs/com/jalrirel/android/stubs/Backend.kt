package com.jalrirel.android.stubs

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

/**
 * Stand-in for the app's REST backend, which can't be had here: an HTTP server on this machine
 * (OkHttp's MockWebServer) serving the endpoints the app's Retrofit interfaces declare. It keeps
 * what the app posts, and what a test or run puts into it, in memory and answers from that.
 * [start] points the app's "api.base.url" setting at it. Each feature adds its endpoints with [route].
 */
class Backend : Dispatcher() {
    class Call(val request: RecordedRequest, val params: Map<String, String>, val body: Map<String, Any?>?) {
        fun query(name: String): String? = request.requestUrl.queryParameter(name)
    }

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> MockResponse)

    private val routes = mutableListOf<Route>()
    private val server = MockWebServer()

    /** While set, every call is answered 503, as by a backend that is down. */
    var unavailable = false

    /** Where the GeoIP endpoint places this machine's address; null when it has no location for it. */
    var geoIpLocation: Map<String, Double>? = null

    init {
        route("GET", "geo_ip") {
            geoIpLocation?.let { ok(mapOf("coordinate" to it)) } ?: error(404, "not_found", "No location for this address")
        }
    }

    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        routes += Route(method, Regex("/api/" + path.replace(Regex("\\{\\w+}"), "([^/]+)")), names, handler)
    }

    fun start(): Backend {
        server.setDispatcher(this)
        server.start()
        running = true
        System.setProperty("api.base.url", server.url("/api/").toString())
        return this
    }

    private var running = false

    override fun shutdown() {
        System.clearProperty("api.base.url")
        // MockWebServer calls this again from its own thread as it stops, so the flag is cleared first.
        if (running) { running = false; server.shutdown() }
    }

    // Each answer closes its connection, so no connection the app keeps open holds up shutdown.
    override fun dispatch(request: RecordedRequest): MockResponse = answer(request).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END)

    private fun answer(request: RecordedRequest): MockResponse {
        if (unavailable) return MockResponse().setResponseCode(503)
        val path = request.requestUrl.encodedPath()
        for (route in routes) {
            val match = route.pattern.matchEntire(path) ?: continue
            if (route.method != request.method) continue
            val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { json.fromJson(it) }
            return route.handler(Call(request, route.names.zip(match.groupValues.drop(1)).toMap(), body))
        }
        return error(404, "not_found", "No route for ${request.method} $path")
    }

    companion object {
        private val moshi = Moshi.Builder().build()
        val json = moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)).serializeNulls()
        private val anyJson = moshi.adapter(Any::class.java).serializeNulls()

        fun ok(data: Any?) = MockResponse().setBody(anyJson.toJson(mapOf("status" to "success", "data" to data)))

        fun paged(data: List<Any?>, page: Int, totalPages: Int) = MockResponse().setBody(anyJson.toJson(mapOf(
            "status" to "success", "data" to data,
            "pagination" to mapOf("current_page" to page, "total_pages" to totalPages))))

        fun error(code: Int, type: String, message: String) = MockResponse().setResponseCode(code).setBody(anyJson.toJson(mapOf(
            "id" to code.toString(), "message" to message, "type" to type, "path" to "", "method" to "", "meta" to null)))
    }
}
