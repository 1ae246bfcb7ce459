/*
 * Starts the app under Robolectric and checks that dependency injection resolves serialization and
 * location, and that startup migrated the shared preferences.
 */
package com.jalrirel.android

import org.robolectric.RuntimeEnvironment
import com.jalrirel.android.data.location.FusedLocationOrGeoIpService
import com.jalrirel.android.data.location.LocationService
import com.jalrirel.android.data.serialization.SerializationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun `the manifest's App builds the dependency tree and migrates the preferences`() {
        // The application Robolectric creates from the manifest, cast to App for its kodein
        // container.
        val app = RuntimeEnvironment.getApplication() as App
        val serialization = app.kodein.direct.instance<SerializationService>()
        // A list of strings serialises to a JSON array.
        assertEquals("[\"a\",\"b\"]", serialization.serializeList(listOf("a", "b"), String::class.java))
        val preferences = app.getSharedPreferences("FIXD", 0)
        // The migration marker holds the same last step that MigrationsTest expects after
        // upgrades.
        assertEquals("2020-09-08", preferences.getString("migration_version", null))
        assertTrue(preferences.contains("version"))
        assertTrue(app.kodein.direct.instance<LocationService>() is FusedLocationOrGeoIpService)
    }
}
