/*
 * Maps one parsed EmissionsResult to the row action that displays it.
 */
package com.jalrirel.android.emissionsprecheck.internal.action

import com.jalrirel.android.emissionsprecheck.EmissionsResult

internal interface TestListActionConverter {
    fun convert(emissionsResult: EmissionsResult): TestListAction
}
