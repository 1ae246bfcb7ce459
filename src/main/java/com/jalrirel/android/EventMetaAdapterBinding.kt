/*
 * Returns the EventMetaAdapter object without reading the binding context, so every lookup gets
 * that same instance.
 */
package com.jalrirel.android

import com.jalrirel.android.data.adapters.EventMetaAdapter
import org.kodein.di.bindings.NoArgBindingKodein

object EventMetaAdapterBinding : (NoArgBindingKodein<Any?>) -> EventMetaAdapter {
    override fun invoke(bindingContext: NoArgBindingKodein<Any?>): EventMetaAdapter = EventMetaAdapter
}
