/*
 * Answers whether a permission is granted now; Default asks ContextCompat with its context.
 */
package com.jalrirel.android.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

interface PermissionChecker {
    fun hasPermission(permission: String): Boolean

    class Default(private val context: Context) : PermissionChecker {
        /**
         * Any result other than PERMISSION_GRANTED reads as false.
         */
        override fun hasPermission(permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
