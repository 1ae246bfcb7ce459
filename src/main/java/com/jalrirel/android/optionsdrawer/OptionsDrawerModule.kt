package com.jalrirel.android.optionsdrawer

import android.app.Activity
import com.jalrirel.android.optionsdrawer.engagement.OptionsDrawerEngagement
import com.jalrirel.android.optionsdrawer.models.DrawerItem
import org.kodein.di.Kodein
import org.kodein.di.bindings.SetBinding
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic

/**
 * The options drawer: its items, which feature modules add with inSet(), and its engagement.
 */
val OptionsDrawerModule = Kodein.Module("OptionsDrawerModule") {
    // Items live with the activity they act for, so the set is asked for from one.
    bind() from SetBinding(generic<Activity>(), generic<DrawerItem>(), generic<Set<DrawerItem>>())
    // provider builds a new engagement on every request; callers share none.
    bind<OptionsDrawerEngagement>() with provider { OptionsDrawerEngagement(instance()) }
}
