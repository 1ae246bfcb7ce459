/*
 * Registers permission checking and requesting with Kodein for the rest of the app.
 */
package com.jalrirel.android.permission

import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * The permission checker, and one permission requester per activity.
 */
val PermissionsModule = Kodein.Module("PermissionsModule") {
    bind<PermissionChecker>() with singleton { PermissionChecker.Default(instance()) }

    // Retained per activity across configuration changes, and built with that activity as context.
    bind<PermissionRequester>() with scoped(ActivityRetainedScope).singleton {
        PermissionRequester(context, instance())
    }
}
