/*
 * Gathers every SnackbarItemProvider bound into a set and hands them, as a list, to
 * RandomSelectSnackbarItemViewModel.
 */
package com.jalrirel.android.snackbar

import android.app.Activity
import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.snackbar.viewmodels.RandomSelectSnackbarItemViewModel
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.bindings.SetBinding
import org.kodein.di.generic

val CommonSnackbarModule = Kodein.Module("CommonSnackbarModule") {
    // Declares the set binding in the Activity context, so other modules can add providers to it.
    bind() from SetBinding(generic<Activity>(), generic<SnackbarItemProvider>(), generic<Set<SnackbarItemProvider>>())
    // Built from each activity binding context.
    bind<SnackbarItemViewModel>() with viewModel { context: ActivityBindingContext ->
        RandomSelectSnackbarItemViewModel(context.instance<Set<SnackbarItemProvider>>().toList())
    }
}
