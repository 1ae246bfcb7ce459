/*
 * Binds the mechanic hotline's launcher, its engagement service and its phone number for
 * injection.
 */
package com.jalrirel.android.mechanichotline

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.session.SessionManager
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

val MechanicHotlineModule = Kodein.Module("MechanicHotlineModule") {
    // A provider, so the launcher shows the user signed in when it is asked for.
    bind<MechanicHotlineLauncher>() with provider { DefaultMechanicHotlineLauncher(instance<SessionManager>().requireSession()) }
    // One service for the whole container, built on whichever EngagementEndpoint is bound.
    bind<MechanicHotlineEngagementService>() with singleton { MechanicHotlineEngagementService(instance()) }
    // A provider, so each request reads the number again from string resources.
    bind<String>(tag = "MechanicHotlinePhoneNumber") with provider { instance<Context>().getString(R.string.mechanic_hotline_phone_number) }
}
