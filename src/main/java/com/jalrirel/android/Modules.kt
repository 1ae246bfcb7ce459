/*
 * Builds the app's Kodein tree, where silently overriding any binding fails.
 */
package com.jalrirel.android

import org.kodein.di.Kodein

object Modules {
    fun create(app: App): Kodein = Kodein(allowSilentOverride = false, init = ModulesCreateBlock(app))
}
