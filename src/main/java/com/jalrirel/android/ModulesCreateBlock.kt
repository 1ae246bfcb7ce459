/*
 * Configures Kodein's main builder by importing the AndroidX module for the app, then
 * CraftsmanAppModule, both without overriding.
 */
package com.jalrirel.android

import org.kodein.di.Kodein
import org.kodein.di.android.x.androidXModule

class ModulesCreateBlock(private val app: App) : (Kodein.MainBuilder) -> Unit {
    override fun invoke(builder: Kodein.MainBuilder) {
        builder.import(androidXModule(this.app), false)
        builder.import(CraftsmanAppModule, false)
    }
}
