package com.jalrirel.android.snackbar

/**
 * A message the main screen can show in its snackbar.
 */
data class SnackbarItem(val text: String)
