package com.jalrirel.android

import android.app.Activity
import com.jalrirel.android.framework.controller.Arguments
import org.kodein.di.Kodein
import org.kodein.di.android.ActivityRetainedScope
import org.kodein.di.bindings.SimpleBindingKodein
import org.kodein.di.generic.multiton
import org.kodein.di.generic.scoped
import unnamed.MultitonBindingLambda

/**
 * Binds a view model built by [block]: one per activity and arguments, kept while the activity is
 * only recreated, and closed when it finishes.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> Kodein.Builder.viewModel(noinline block: (ActivityBindingContext) -> T) =
    scoped(ActivityRetainedScope).multiton(
        creator = MultitonBindingLambda(0, block) as SimpleBindingKodein<Activity>.(Arguments) -> T
    )
