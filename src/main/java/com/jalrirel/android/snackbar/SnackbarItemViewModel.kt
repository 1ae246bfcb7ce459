/*
 * Emits one event per snackbar item the screen should show.
 */
package com.jalrirel.android.snackbar

import com.jalrirel.android.framework.viewmodel.EventfulViewModel

interface SnackbarItemViewModel : EventfulViewModel<SnackbarItemViewModel.SnackbarEvent> {
    data class SnackbarEvent(val item: SnackbarItem)
}
