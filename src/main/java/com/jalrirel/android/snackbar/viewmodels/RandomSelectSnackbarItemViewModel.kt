/*
 * Asks every provider for a snackbar item once at creation and emits one returned item, chosen at
 * random, as a snackbar event.
 */
package com.jalrirel.android.snackbar.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.snackbar.SnackbarItem
import com.jalrirel.android.snackbar.SnackbarItemProvider
import com.jalrirel.android.snackbar.SnackbarItemViewModel

class RandomSelectSnackbarItemViewModel(
    internal val providers: List<SnackbarItemProvider>
) : ViewModel(), SnackbarItemViewModel,
    EventfulViewModel<SnackbarItemViewModel.SnackbarEvent> by EventfulViewModelImplementation() {
    init {
        launch {
            val list = mutableListOf<SnackbarItem>()
            // Providers that return null are skipped, so only real items are candidates.
            providers.forEach { provider ->
                provider.getSnackbarItem()?.let { item -> list.add(item) }
            }
            // Shuffling and then taking the first item picks one at random; with no items, nothing
            // is emitted.
            list.shuffled().firstOrNull()?.let { item ->
                emitEvent(SnackbarItemViewModel.SnackbarEvent(item))
            }
        }
    }
}
