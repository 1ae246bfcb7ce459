package com.jalrirel.android.main.condition

import com.jalrirel.android.main.condition.diagnostic.topviewbinding.BindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers.FromIssuesBindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers.FromPullEventBindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers.FromStateBindingProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding

/**
 * The condition screen's top view: each provider binds one part of it (status and scan button,
 * the last pull, its issues) from the pull state.
 */
val ConditionModule = Kodein.Module("ConditionModule") {
    bind(tag = "ConditionTopViewBindingProviders") from setBinding<BindingProvider>()
    bind<BindingProvider>(tag = "ConditionTopViewBindingProviders").inSet() with provider { FromStateBindingProvider() }
    bind<BindingProvider>(tag = "ConditionTopViewBindingProviders").inSet() with provider { FromPullEventBindingProvider() }
    bind<BindingProvider>(tag = "ConditionTopViewBindingProviders").inSet() with provider { FromIssuesBindingProvider() }
}
