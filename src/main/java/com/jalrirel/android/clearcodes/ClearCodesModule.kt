/*
 * Binds ClearCodesHelper to one AndroidClearCodesHelper per activity-retained scope, built from
 * the context, the session manager's session at first resolution, and three further injected
 * instances.
 */
package com.jalrirel.android.clearcodes

import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import com.jalrirel.android.session.SessionManager

val ClearCodesModule = Kodein.Module("ClearCodesModule") {
    bind<ClearCodesHelper>() with scoped(ActivityRetainedScope).singleton {
        AndroidClearCodesHelper(context, instance<SessionManager>().requireSession(), instance(), instance(), instance())
    }
}
