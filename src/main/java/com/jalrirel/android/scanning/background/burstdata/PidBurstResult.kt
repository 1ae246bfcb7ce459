package com.jalrirel.android.scanning.background.burstdata

import com.jalrirel.android.data.adapters.HexString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okio.ByteString
import org.threeten.bp.Instant

/**
 * The answers read in one PID burst, between [start] and [end].
 */
@JsonClass(generateAdapter = true)
data class PidBurstResult(
    @Json(name = "id") val id: String,
    @Json(name = "start") val start: Instant,
    @Json(name = "end") val end: Instant,
    @Json(name = "responses") val responses: List<Response>
) {
    /** The frames one request for [pid] got, in burst [burstNumber] of group [groupId]. */
    @JsonClass(generateAdapter = true)
    data class Response(
        @Json(name = "pid") val pid: Byte,
        @Json(name = "data") @HexString val data: List<ByteString>,
        @Json(name = "group_id") val groupId: Int,
        @Json(name = "burst_number") val burstNumber: Int,
        @Json(name = "request_sent_time") val requestSentTime: Instant,
        @Json(name = "response_received_time") val responseReceivedTime: Instant
    )
}
