package com.jalrirel.android

import com.jalrirel.android.data.SerializationModule
import com.jalrirel.android.messagebus.MessageBus
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

val CraftsmanAppModule = Kodein.Module("CraftsmanAppModule") {
    import(SerializationModule)
    importOnce(LoggingModule)

    bind<MessageBus>() with singleton { MessageBus() }
}
