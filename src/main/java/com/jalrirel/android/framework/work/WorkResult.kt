/*
 * Work outcome: success, or failure with its reason and a retry flag.
 */
package com.jalrirel.android.framework.work

sealed class WorkResult {
    object Success : WorkResult()

    class Failed(val reason: String, val retry: Boolean) : WorkResult()
}
