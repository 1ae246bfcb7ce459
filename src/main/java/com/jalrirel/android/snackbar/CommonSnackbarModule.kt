package com.jalrirel.android.snackbar

import org.kodein.di.Kodein

val CommonSnackbarModule = Kodein.Module("CommonSnackbarModule") {
}
