/*
 * Binds premium checks and the subscription stores behind them. There is one in-house and one
 * Google Play repository per tree, each a composite of a network source and a cache. The premium
 * check asks the in-house loader and then the RevenueCat loader. The activation and sell view
 * models are bound one per activity and arguments, and the sell and premium link helpers one per
 * activity.
 */
package com.jalrirel.android.basepremium

import com.jalrirel.android.activatepremium.viewmodels.ACTIVATION_CODE_KEY
import com.jalrirel.android.activatepremium.viewmodels.ActivatePremiumViewModel
import com.jalrirel.android.activatepremium.viewmodels.DefaultActivatePremiumViewModel
import com.jalrirel.android.basepremium.internal.loader.InHousePremiumPremiumSubscribedLoader
import com.jalrirel.android.basepremium.internal.loader.RevenueCatPremiumSubscribedLoader
import com.jalrirel.android.googleplayproducts.external.GooglePlaySubscriptionsHelper
import com.jalrirel.android.googleplayproducts.internal.repo.CompositeGooglePlaySubscriptionsRepository
import com.jalrirel.android.googleplayproducts.internal.repo.GooglePlaySubscriptionCache
import com.jalrirel.android.googleplayproducts.internal.repo.NetworkGooglePlaySubscriptionRepository
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApi
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest
import com.jalrirel.android.inhousesubscription.internal.repository.CompositeInHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.internal.repository.InHouseSubscriptionCache
import com.jalrirel.android.inhousesubscription.internal.repository.NetworkInHouseSubscriptionRepository
import com.jalrirel.android.revenuecat.RevenueCatHelper
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.onboarding.premiumlink.PremiumLinkDialogHelper
import com.jalrirel.android.premiumsell.PremiumSellLaunchHelper
import com.jalrirel.android.premiumsell.internal.DefaultPremiumSellLaunchHelper
import com.jalrirel.android.premiumsell.internal.ui.PremiumSellViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import session.access.getSession
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

/**
 * Premium checks and the subscription stores behind them.
 */
val PremiumModule = Kodein.Module("PremiumModule") {
    // Adds the in-house subscription API's adapter factory to the shared "Adapters" set. inSet
    // needs a set binding with that tag elsewhere in the tree.
    bind<Any>(tag = "Adapters").inSet() with provider { InHouseSubscriptionApiRequest.adapterFactory }

    bind<InHouseSubscriptionRepository>() with singleton {
        // The network side uses the Retrofit bound under "ApiRetrofit". Because this is a
        // singleton, one cache lives for the whole tree.
        CompositeInHouseSubscriptionRepository(
            NetworkInHouseSubscriptionRepository(instance<Retrofit>(tag = "ApiRetrofit").create(InHouseSubscriptionApi::class.java), instance()),
            InHouseSubscriptionCache()
        )
    }
    bind<GooglePlaySubscriptionsHelper>() with singleton {
        // The helper interface is served by the composite repository, so callers go through its
        // cache.
        CompositeGooglePlaySubscriptionsRepository(NetworkGooglePlaySubscriptionRepository(instance(), instance()), GooglePlaySubscriptionCache())
    }
    bind<RevenueCatHelper>() with singleton { RevenueCatHelper() }

    // Premium when the backend or RevenueCat says so.
    bind<PremiumSubscribedLoader>() with provider {
        // This is a provider, so both loaders are built anew on each request.
        val loaders = listOf(InHousePremiumPremiumSubscribedLoader(instance(), instance()), RevenueCatPremiumSubscribedLoader(instance(), instance()))
        object : PremiumSubscribedLoader {
            // any stops at the first true, so RevenueCat is asked only when the in-house loader
            // says no. An exception from the first loader propagates, and the second is then not
            // asked.
            override suspend fun isPremiumSubscribed(userId: Int, deviceUniqueId: String) =
                loaders.any { it.isPremiumSubscribed(userId, deviceUniqueId) }
        }
    }
    bind<PremiumEngagement>() with provider { PremiumEngagement(instance()) }
    bind<ActivatePremiumViewModel>() with viewModel {
        // The activation code comes from the view model's arguments under ACTIVATION_CODE_KEY.
        // Because view models are bound per activity and arguments, each code gets its own
        // instance.
        DefaultActivatePremiumViewModel(it.getSession(), it.instance(), it.arguments.getOrThrow(ACTIVATION_CODE_KEY), it.instance())
    }
    bind<PremiumSellViewModel>() with viewModel { PremiumSellViewModel(it.instance(), it.instance(), it.instance()) }
    // One helper per activity, kept while the activity is only recreated.
    bind<PremiumSellLaunchHelper>() with scoped(ActivityRetainedScope).singleton { DefaultPremiumSellLaunchHelper(context) }
    // The cast throws ClassCastException unless this is retrieved within a BaseActivity's scope.
    bind<PremiumLinkDialogHelper>() with scoped(ActivityRetainedScope).singleton { PremiumLinkDialogHelper(context as BaseActivity, instance()) }
}
