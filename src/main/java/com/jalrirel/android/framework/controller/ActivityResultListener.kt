package com.jalrirel.android.framework.controller

import android.content.Intent

/**
 * Told of every result its activity receives; a listener registered again under the same [tag]
 * replaces the earlier one.
 */
interface ActivityResultListener {
    val tag: String

    fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
