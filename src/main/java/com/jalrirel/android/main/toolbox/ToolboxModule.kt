package com.jalrirel.android.main.toolbox

import android.app.Activity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.mainpager.TabConfig
import com.jalrirel.android.mainpager.tabconfigs.SimpleTabConfig
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfigStore
import com.jalrirel.android.main.toolbox.toolboxbuttons.LiveDataToolboxButton
import com.jalrirel.android.main.toolbox.toolboxbuttons.ToolboxButton
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.contexted
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import unnamed.ToolboxButtonsProvider

/**
 * The toolbox's buttons, its tab, and the live data and trip mode screens they lead to.
 */
val ToolboxModule = Kodein.Module("ToolboxModule") {
    // Looked up from an activity (as Activity): the live data button works for the activity it is
    // shown in. A generic type bound for any context isn't found from an activity's context.
    bind<List<ToolboxButton>>() with contexted<Activity>().provider(ToolboxButtonsProvider.BUTTONS_PROVIDER.asCreator())
    // There is one button per retained activity scope, built with that activity as its context.
    bind<LiveDataToolboxButton>() with scoped(ActivityRetainedScope).singleton {
        LiveDataToolboxButton(context, instance(), instance(), instance())
    }
    // Provider: every lookup builds a new tab config object, each creating a new toolbox fragment.
    bind<TabConfig>().inSet() with contexted<Activity>().provider {
        object : SimpleTabConfig() {
            override val titleRes = R.string.toolbox_tab
            override val iconRes = R.drawable.ic_right_wrench
            override fun createFragment() = ToolboxFragment()
        }
    }
    // There is one engagement and one gauges config store for the whole container.
    bind<ToolboxEngagement>() with singleton { ToolboxEngagement(instance()) }
    bind<GaugesConfigStore>() with singleton { GaugesConfigStore(instance()) }
}

/**
 * Generic types are erased, so this cast cannot check the creator's receiver or result types.
 */
@Suppress("UNCHECKED_CAST")
private fun ToolboxButtonsProvider.asCreator() = this as NoArgSimpleBindingKodein<Activity>.() -> List<ToolboxButton>
