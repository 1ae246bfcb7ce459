/*
 * Adds three items to the DrawerItem set binding. Each is a singleton per activity through
 * ActivityRetainedScope and is built with that scope's context.
 */
package com.jalrirel.android.optionsdrawer

import com.jalrirel.android.FindMechanicDrawerItem
import com.jalrirel.android.optionsdrawer.models.DrawerItem
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * The drawer items every build of the app has; one of each per activity.
 */
val CommonDrawerItemsModule = Kodein.Module("CommonDrawerItemsModule") {
    // The retained scope keeps one instance per activity across configuration changes; the
    // instance() arguments come from the container.
    bind<DrawerItem>().inSet() with scoped(ActivityRetainedScope).singleton {
        ActiveRecallsDrawerItem(context, instance(), instance(), instance())
    }
    bind<DrawerItem>().inSet() with scoped(ActivityRetainedScope).singleton {
        FindMechanicDrawerItem(context, instance(), instance())
    }
    bind<DrawerItem>().inSet() with scoped(ActivityRetainedScope).singleton {
        // Takes nothing from the container; its label and icon are fixed resources.
        SettingsDrawerItem()
    }
}
