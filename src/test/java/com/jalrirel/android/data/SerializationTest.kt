/*
 * Round-trips model types through the app's Moshi and SerializationService from Kodein. It checks
 * the exact JSON produced by the custom adapters, the cases that are rejected or fall back, and
 * how SharedPreferencesPersistenceService stores JSON in the FIXD preferences. Everything carries
 * one field for each adapter under test, and Shape exercises the Wrapped and
 * GenericTypeAdapterFactory handling of a sealed class.
 */
package com.jalrirel.android.data

import com.jalrirel.android.App
import com.jalrirel.android.data.adapters.Base64String
import com.jalrirel.android.data.adapters.EventMetaAdapter
import com.jalrirel.android.data.adapters.HexColor
import com.jalrirel.android.data.adapters.HexString
import com.jalrirel.android.data.adapters.ProtocolAdapter
import com.jalrirel.android.data.adapters.generic.CsvString
import com.jalrirel.android.data.adapters.generic.GenericTypeAdapterFactory
import com.jalrirel.android.data.adapters.generic.Wrapped
import com.jalrirel.android.data.api.models.ApiException
import com.jalrirel.android.data.api.models.ApiResponse
import com.jalrirel.android.data.models.Money
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.data.serialization.persistance.SharedPreferencesPersistenceService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.obdii.instructions.Protocol
import com.jalrirel.android.utils.MeasurementUnit
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.HttpUrl
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.util.Currency
import java.util.Locale

/**
 * The codegen adapter reads each annotated field through the adapter its qualifier selects.
 */
@JsonClass(generateAdapter = true)
data class Everything(
    val instant: Instant,
    val date: LocalDate,
    val time: LocalTime,
    val zone: ZoneId,
    val url: HttpUrl,
    @HexColor val color: Int,
    @HexString val bytes: ByteString,
    @Base64String val blob: ByteString,
    @CsvString val tags: List<String>,
    val price: Money,
    val unit: MeasurementUnit,
    val errorType: ApiException.Type
)

/**
 * Shapes are written as {"shape":{"type":...}} plus the subclass's own fields, as the Dot
 * assertion below shows.
 */
@Wrapped(name = "shape")
sealed class Shape {
    object Dot : Shape()
    @JsonClass(generateAdapter = true) data class Square(val side: Int) : Shape()
    /**
     * typeMap ties each type label to the subclass that is built when reading.
     */
    object Adapter : GenericTypeAdapterFactory<Shape>(Shape::class.java, typeMap = mapOf("dot" to Dot::class.java, "square" to Square::class.java))
}

@RunWith(RobolectricTestRunner::class)
class SerializationTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Resolved at construction, so every test uses the app's configured instance.
     */
    private val moshi = app.kodein.direct.instance<Moshi>()

    @Test
    fun `every adapter round-trips through the app's Moshi`() {
        // The color's alpha byte is FF, and the JSON keeps only the RGB part, "#112233". The bytes
        // 0x0a, 0xbc are written as uppercase hex, "0ABC".
        val value = Everything(
            Instant.parse("2020-09-08T10:15:30Z"), LocalDate.of(2020, 9, 8), LocalTime.of(10, 15),
            ZoneId.of("America/Chicago"), HttpUrl.get("https://example.com/a?b=c"), 0xFF112233.toInt(),
            ByteString.of(0x0a, 0xbc.toByte()), ByteString.of(0x68, 0x69, 0x3f), listOf("a", "b"),
            Money(12.5, Currency.getInstance("USD")), MeasurementUnit.Kilometers, ApiException.Type.NOT_FOUND)
        val service = app.kodein.direct.instance<SerializationService>()
        val json = service.serialize(value, Everything::class.java)

        assertEquals(value, service.deserialize(json, Everything::class.java))
        assertEquals(true, json.contains("\"color\":\"#112233\"") && json.contains("\"bytes\":\"0ABC\"") &&
            json.contains("\"tags\":\"a,b\"") && json.contains("\"zone\":\"America/Chicago\""))
        // newBuilder keeps the app's adapters and adds these three for this check only.
        val adapters = moshi.newBuilder().add(ProtocolAdapter).add(EventMetaAdapter).add(Shape.Adapter).build()
        // The Protocol adapter writes its own name for the constant, not the enum name.
        assertEquals("\"ISO_KWP_5\"", adapters.adapter(Protocol::class.java).toJson(Protocol.ISO_14230_4_KWP))
        val meta = Meta().apply { this["screen"] = "home"; this["ok"] = true }
        assertEquals(meta.data, adapters.adapter(Meta::class.java).run { fromJson(toJson(meta)) }!!.data)
        val shapes = adapters.adapter(Shape::class.java)
        // Dot has no fields, so only its type label is written.
        assertEquals("{\"shape\":{\"type\":\"dot\"}}", shapes.toJson(Shape.Dot))
        assertEquals(Shape.Square(3), shapes.fromJson(shapes.toJson(Shape.Square(3))))
    }

    @Test
    fun `api responses read pages and reject a missing pagination`() {
        // Paged is nested in ApiResponse, so the owner type is needed to build its parameterized
        // type.
        val type = Types.newParameterizedTypeWithOwner(ApiResponse::class.java, ApiResponse.Paged::class.java, String::class.java)
        val paged = moshi.adapter<ApiResponse.Paged<String>>(type)
        // The unknown "x" field is ignored.
        val page = paged.fromJson("""{"status":"success","data":["a"],"pagination":{"current_page":1,"total_pages":2},"x":1}""")!!
        assertEquals(listOf("a"), page.data)
        assertEquals(2, page.pagination.totalPages)
        assertEquals(page, paged.fromJson(paged.toJson(page)))
        // A response without pagination is rejected instead of getting a default.
        assertThrows(JsonDataException::class.java) { paged.fromJson("""{"status":"success","data":[]}""") }
    }

    @Test
    fun `adapters reject bad input and fall back where the model says`() {
        val everything = moshi.adapter(Everything::class.java)
        // An unknown error type falls back to UNKNOWN rather than throwing.
        assertEquals(ApiException.Type.UNKNOWN, moshi.adapter(ApiException.Type::class.java).fromJson("\"teapot\""))
        // Six hex digits without # get a full alpha: "00FF00" reads as 0xFF00FF00.
        assertEquals(0xFF00FF00.toInt(), moshi.adapter<Int>(Int::class.java, HexColor::class.java).fromJson("\"00FF00\""))
        assertThrows(JsonDataException::class.java) { moshi.adapter<Int>(Int::class.java, HexColor::class.java).fromJson("\"xyz\"") }
        assertThrows(JsonDataException::class.java) { moshi.adapter(Instant::class.java).fromJson("\"2020-09-08\"") }
        // An object with an unknown unit and the other fields missing is rejected.
        assertThrows(JsonDataException::class.java) { everything.fromJson("{\"unit\":\"furlongs\"}") }
        // 12.5 + 0.5 = 13.0, formatted with the fraction left out as "$13".
        assertEquals("$13", (Money(12.5, Money.USD) + Money(0.5, Money.USD)).format(Locale.US, omitFractional = true))
        // Adding different currencies throws.
        assertThrows(IllegalArgumentException::class.java) { Money(1.0, Money.USD) + Money(1.0, Currency.getInstance("EUR")) }
    }

    @Test
    fun `persistence keeps values as json in the FIXD preferences`() {
        val persistence = SharedPreferencesPersistenceService(app, app.kodein.direct.instance())
        persistence.setList("dates", listOf(LocalDate.of(2020, 1, 2)), LocalDate::class.java)
        // The list is stored as a JSON array string under its own key.
        assertEquals("[\"2020-01-02\"]", app.getSharedPreferences("FIXD", 0).getString("dates", null))
        assertEquals(listOf(LocalDate.of(2020, 1, 2)), persistence.getList("dates", LocalDate::class.java))
        // Setting null through the optional setter makes a later getSingle return null.
        persistence.setOptionalSingle("dates", null, LocalDate::class.java)
        assertNull(persistence.getSingle("dates", LocalDate::class.java))
    }
}
