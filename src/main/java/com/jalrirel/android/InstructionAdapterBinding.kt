/*
 * Hands Kodein the Instruction.Adapter object directly, and since the context goes unused, all
 * lookups share one instance.
 */
package com.jalrirel.android

import com.jalrirel.android.instructionkit.models.Instruction
import org.kodein.di.bindings.NoArgBindingKodein

object InstructionAdapterBinding : (NoArgBindingKodein<Any?>) -> Instruction.Adapter {
    override fun invoke(bindingContext: NoArgBindingKodein<Any?>): Instruction.Adapter = Instruction.Adapter
}
