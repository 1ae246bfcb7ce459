package com.jalrirel.android.branchdeeplink

import com.jalrirel.android.deeplink.BranchDataClient
import com.jalrirel.android.deeplink.DeepLink
import com.jalrirel.android.deeplink.DeepLinkEngagement
import com.jalrirel.android.deeplink.DeepLinker
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton

/**
 * Branch link data, and per activity the deep linker that fires the first of the "DeepLinks" that
 * matches it. Modules add their deep links to that set.
 */
val BranchDeepLinkModule = Kodein.Module("BranchDeepLinkModule") {
    bind<BranchData>() with singleton { BranchSdkData() }

    // An empty set at first; modules add their deep links with inSet under the same tag.
    bind(tag = "DeepLinks") from setBinding<DeepLink>()

    bind<DeepLinkEngagement>() with provider { DeepLinkEngagement(instance()) }

    // One per activity, kept while the activity is recreated.
    bind<BranchDataClient>() with scoped(ActivityRetainedScope).singleton {
        BranchDataClient(context, instance())
    }

    bind<DeepLinker>() with scoped(ActivityRetainedScope).singleton {
        // The order of this list decides which deep link matches first.
        DeepLinker(context, instance(), instance<Set<DeepLink>>(tag = "DeepLinks").toList(), instance())
    }
}
