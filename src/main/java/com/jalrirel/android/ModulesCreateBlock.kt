package com.jalrirel.android

import d1.a.a.i0.b2.e

import org.kodein.di.Kodein

/**
 * Adds both modules to the Kodein builder when called.
 */
class ModulesCreateBlock(private val app: App) : (Kodein.e) -> Unit {
    override fun invoke(builder: Kodein.e) {
        builder.e(e.a(this.app), false)
        builder.e(CraftsmanAppModule, false)
    }
}
