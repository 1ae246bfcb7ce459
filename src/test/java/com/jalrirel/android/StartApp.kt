package com.jalrirel.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: Robolectric creates App from the manifest; this prints what it built.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as App
        val bindings = app.kodein.container.tree.bindings.keys
        println("Started ${app.javaClass.name} (${app.packageName})")
        println("Preferences migrated to ${app.getSharedPreferences("FIXD", 0).getString("migration_version", null)}")
        println("Kodein tree: ${bindings.size} bindings")
        bindings.map { it.bindDescription }.sorted().forEach { println("  $it") }
    }
}
