/*
 * Wraps a Triggerable as a no-argument function that closes it when invoked.
 */
package com.jalrirel.android.framework.viewmodel

class TriggerCloser(private val triggerable: Triggerable<*>) : () -> Unit {
    override operator fun invoke() {
        triggerable.close()
    }
}
