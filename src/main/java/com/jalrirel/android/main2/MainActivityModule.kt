/*
 * Binds the two view models through viewModel, which hands each factory the activity's binding
 * context. Their dependencies are resolved from that context, and the session's user id is read
 * once, when a view model is built.
 */
package com.jalrirel.android.main2

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.main2.mainpull.MainPullViewModel
import com.jalrirel.android.main2.vehiclelistdrawer.VehicleListDrawerViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import session.access.getSession

/**
 * The main screen's own parts: its side menu's vehicle list and its scan.
 */
val MainActivityModule = Kodein.Module("MainActivityModule") {
    bind<VehicleListDrawerViewModel>() with viewModel { context: ActivityBindingContext ->
        VehicleListDrawerViewModel(context.instance(), context.instance(), context.instance(), context.instance(), context.getSession().userId)
    }
    // The ten arguments follow MainPullViewModel's constructor order: the session, then nine
    // looked-up instances whose types Kodein infers from the parameters.
    bind<MainPullViewModel>() with viewModel { context: ActivityBindingContext ->
        MainPullViewModel(context.getSession(), context.instance(), context.instance(), context.instance(), context.instance(), context.instance(),
            context.instance(), context.instance(), context.instance(), context.instance())
    }
}
