package com.jalrirel.android.mainpager

import android.app.Activity
import org.kodein.di.Kodein
import org.kodein.di.bindings.SetBinding
import org.kodein.di.generic
import org.kodein.di.generic.bind

/**
 * The main screen's tabs: each feature module adds its [TabConfig] with inSet(), in import order,
 * as a binding for the activity (`contexted<Activity>().provider { }` or activity scoped); the set
 * is asked for from the main screen.
 */
val MainPagerModule = Kodein.Module("MainPagerModule") {
    // This declares the set for the Activity context. Without it, the inSet() additions in feature
    // modules have no set to join.
    bind() from SetBinding(generic<Activity>(), generic<TabConfig>(), generic<Set<TabConfig>>())
}
