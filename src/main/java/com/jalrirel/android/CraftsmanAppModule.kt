package com.jalrirel.android

import com.jalrirel.android.data.SerializationModule
import org.kodein.di.Kodein

val CraftsmanAppModule = Kodein.Module("CraftsmanAppModule") {
    import(SerializationModule)
}
