/*
 * Registers the set of top-view binding providers that ConditionFragment injects by tag, and adds
 * the condition tab to the app's TabConfig set.
 */
package com.jalrirel.android.main.condition

import android.app.Activity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.mainpager.TabConfig
import com.jalrirel.android.mainpager.tabconfigs.SimpleTabConfig
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.BindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers.FromIssuesBindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers.FromPullEventBindingProvider
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.providers.FromStateBindingProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.contexted
import org.kodein.di.generic.inSet
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding

/**
 * The condition screen's top view: each provider binds one part of it (status and scan button,
 * the last pull, its issues) from the pull state; the condition tab shows it.
 */
val ConditionModule = Kodein.Module("ConditionModule") {
    // The tagged set must be declared before inSet entries can be added under the same tag.
    bind(tag = "ConditionTopViewBindingProviders") from setBinding<BindingProvider>()
    // Bound with provider, not singleton, so each retrieval of the set builds new provider
    // instances.
    bind<BindingProvider>(tag = "ConditionTopViewBindingProviders").inSet() with provider { FromStateBindingProvider() }
    bind<BindingProvider>(tag = "ConditionTopViewBindingProviders").inSet() with provider { FromPullEventBindingProvider() }
    bind<BindingProvider>(tag = "ConditionTopViewBindingProviders").inSet() with provider { FromIssuesBindingProvider() }
    // Retrieved with an Activity context, and each retrieval makes a new anonymous tab config.
    bind<TabConfig>().inSet() with contexted<Activity>().provider {
        object : SimpleTabConfig() {
            override val titleRes = R.string.condition_tab
            override val iconRes = R.drawable.indicator_check_engine
            /**
             * Each call creates a new fragment.
             */
            override fun createFragment() = ConditionFragment()
        }
    }
}
