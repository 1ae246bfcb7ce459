/*
 * Binds the ProtocolAdapter object itself, and since the context is ignored, every lookup returns
 * that one instance.
 */
package com.jalrirel.android

import com.jalrirel.android.data.adapters.ProtocolAdapter
import org.kodein.di.bindings.NoArgBindingKodein

object ProtocolAdapterBinding : (NoArgBindingKodein<Any?>) -> ProtocolAdapter {
    override fun invoke(bindingContext: NoArgBindingKodein<Any?>): ProtocolAdapter = ProtocolAdapter
}
