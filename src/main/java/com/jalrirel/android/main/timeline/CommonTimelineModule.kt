/*
 * Kodein module for the timeline tab: the TimelineApi built from the Retrofit tagged ApiRetrofit,
 * one shared TimelineRepository, an activity-scoped view model, and the timeline tab added to the
 * main pager's tab set.
 */
package com.jalrirel.android.main.timeline

import android.app.Activity
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.main.timeline.controllers.TimelineListFragment
import com.jalrirel.android.main.timeline.repositories.TimelineApi
import com.jalrirel.android.main.timeline.repositories.TimelineRepository
import com.jalrirel.android.main.timeline.viewmodels.DefaultTimelineViewModel
import com.jalrirel.android.main.timeline.viewmodels.TimelineViewModel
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

val CommonTimelineModule = Kodein.Module("CommonTimelineModule") {
    // Retrofit generates the interface from its annotations, and the tag picks which bound
    // Retrofit builds it.
    bind<TimelineApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(TimelineApi::class.java) }
    // One repository, so its cache of each vehicle's items is shared.
    bind<TimelineRepository>() with singleton { TimelineRepository(instance(), instance()) }
    // Prices and the buy-parts link are shown in this app.
    bind<TimelineViewModel>() with viewModel { context: ActivityBindingContext ->
        DefaultTimelineViewModel(context.instance(), context.instance(), context.instance(), context.instance(), true, true)
    }
    // The binding is contexted on the Activity and bound as a provider, so each lookup builds a
    // new tab config. createFragment returns a fresh TimelineListFragment on every call.
    bind<TabConfig>().inSet() with contexted<Activity>().provider {
        object : SimpleTabConfig() {
            override val titleRes = R.string.timeline_tab_title
            override val iconRes = R.drawable.ic_tab_timeline
            override fun createFragment() = TimelineListFragment()
        }
    }
}
