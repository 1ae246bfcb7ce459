package com.jalrirel.android

import com.jalrirel.android.data.ApiModule
import com.jalrirel.android.data.SerializationModule
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.data.serialization.persistance.SharedPreferencesPersistenceService
import com.jalrirel.android.events.EventsModule
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.session.SessionModule
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

val CraftsmanAppModule = Kodein.Module("CraftsmanAppModule") {
    import(SerializationModule)
    importOnce(LoggingModule)
    importOnce(ApiModule)
    importOnce(EventsModule)
    import(SessionModule)
    importOnce(VehicleModule)

    bind<MessageBus>() with singleton { MessageBus() }
    bind<PersistenceService>() with singleton { SharedPreferencesPersistenceService(instance(), instance()) }
    bind<String>(tag = "AppVersion") with instance("7.14.5")
}
