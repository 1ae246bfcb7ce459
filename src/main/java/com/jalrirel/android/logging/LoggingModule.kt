package com.jalrirel.android.logging

import com.jalrirel.android.ExceptionFilter
import com.jalrirel.android.data.api.NetworkException
import com.jalrirel.android.logger.Logger
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import unnamed.CrashlyticsEndpointProvider

val LoggingModule = Kodein.Module("LoggingModule") {
    // A lost connection is no crash.
    bind<ExceptionFilter>() with instance(ExceptionFilter { it !is NetworkException })
    // Tagged so this Boolean can be told apart from any other Boolean binding.
    bind<Boolean>(tag = "CrashlyticsLoggerEnabled") with instance(true)
    bind<CrashlyticsLoggerEndpoint>() with singleton(creator = CrashlyticsEndpointProvider.NEW_ENDPOINT.asCreator())
    // Loggers from this binding write under "App". tag() gives others that share its endpoint.
    bind<Logger>() with singleton { AndroidLogger("App", CrashlyticsEndpointProvider.BOUND_ENDPOINT.asCreator()(this)) }
}

@Suppress("UNCHECKED_CAST")
private fun CrashlyticsEndpointProvider.asCreator() = this as NoArgSimpleBindingKodein<Any?>.() -> CrashlyticsLoggerEndpoint
