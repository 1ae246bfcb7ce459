package com.jalrirel.android.logging

import com.jalrirel.android.logger.Logger
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

val LoggingModule = Kodein.Module("LoggingModule") {
    bind<Logger>() with singleton { AndroidLogger("App") }
}
