/*
 * Binds CommonFooterRouter to one SharedFixdCraftsmanCommonFooterRouter per activity-retained
 * scope, with its BuyPartsLauncher resolved from the container, so footers in that scope share one
 * router.
 */
package com.jalrirel.android.commonfooter

import com.jalrirel.android.commonfooter.utils.CommonFooterRouter
import com.jalrirel.android.commonfooter.utils.SharedFixdCraftsmanCommonFooterRouter
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

val CommonFooterModule = Kodein.Module("CommonFooterModule") {
    bind<CommonFooterRouter>() with scoped(ActivityRetainedScope).singleton { SharedFixdCraftsmanCommonFooterRouter(instance()) }
}
