/*
 * Kodein module that wires the logbook tab: a Retrofit API built from the Retrofit tagged
 * ApiRetrofit, a single shared repository, an activity-scoped view model, and a tab entry added to
 * the set of main pager tabs.
 */
package com.jalrirel.android.main.logbook

import android.app.Activity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.main.logbook.api.LogbookApi
import com.jalrirel.android.main.logbook.repository.DefaultLogbookRepository
import com.jalrirel.android.main.logbook.repository.LogbookRepository
import com.jalrirel.android.main.logbook.ui.DefaultLogbookViewModel
import com.jalrirel.android.main.logbook.ui.LogbookFragment
import com.jalrirel.android.main.logbook.ui.LogbookViewModel
import com.jalrirel.android.mainpager.TabConfig
import com.jalrirel.android.mainpager.tabconfigs.SimpleTabConfig
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.contexted
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val LogbookModule = Kodein.Module("LogbookModule") {
    // Retrofit builds the LogbookApi implementation from its annotations, and the tag picks which
    // bound Retrofit does it.
    bind<LogbookApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(LogbookApi::class.java) }
    // One repository, so the pages it keeps reflect the logs created, updated and removed through it.
    bind<LogbookRepository>() with singleton { DefaultLogbookRepository(instance(), instance(), instance()) }
    // Resolved through the activity's binding context, so both of the view model's dependencies
    // come from that context.
    bind<LogbookViewModel>() with viewModel { context: ActivityBindingContext ->
        DefaultLogbookViewModel(context.instance(), context.instance())
    }
    // inSet adds this tab to the TabConfig set, and as a provider it builds a new config on each
    // lookup; each createFragment call returns a new LogbookFragment.
    bind<TabConfig>().inSet() with contexted<Activity>().provider {
        object : SimpleTabConfig() {
            override val titleRes = R.string.logbook_tab_title
            override val iconRes = R.drawable.logbook_tab_icon
            override fun createFragment() = LogbookFragment()
        }
    }
}
