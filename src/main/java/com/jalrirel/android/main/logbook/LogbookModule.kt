package com.jalrirel.android.main.logbook

import org.kodein.di.Kodein

val LogbookModule = Kodein.Module("LogbookModule") {
}
