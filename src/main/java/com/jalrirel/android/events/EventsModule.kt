/*
 * Binds the Mixpanel client, the endpoints that tracked events go through, and the base staff link
 * string. The endpoint bindings take their creators from MixpanelEndpointFactory's lambdas, which
 * asCreator casts to the binding context Kodein expects. Only the tagged MixpanelEndpoint is a
 * singleton; AppEventService and EngagementEndpoint are providers, so each lookup runs the creator
 * again.
 */
package com.jalrirel.android.events

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.mixpanel.MixpanelEndpoint
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import unnamed.MixpanelEndpointFactory

@Suppress("UNCHECKED_CAST")
val EventsModule = Kodein.Module("EventsModule") {
    // One MixpanelAPI for the app, built from the Context and the token kept in string resources.
    bind<MixpanelAPI>() with singleton {
        MixpanelAPI.getInstance(instance<Context>(), instance<Context>().getString(R.string.mixpanel_token))
    }
    // The extra cast narrows the creator to the simple binding context that singleton takes.
    bind<MixpanelEndpoint>(tag = "MixpanelEventEndpoint") with singleton(creator = MixpanelEndpointFactory.newMixpanelEndpoint.asCreator() as NoArgSimpleBindingKodein<Any?>.() -> MixpanelEndpoint)
    bind<AppEventService>() with provider(MixpanelEndpointFactory.boundMixpanelEndpoint.asCreator())
    bind<EngagementEndpoint>() with provider(MixpanelEndpointFactory.boundMixpanelEndpoint.asCreator())

    // A provider, so the string resource is read again at each lookup.
    bind<String>(tag = "BaseStaffLink") with provider { instance<Context>().getString(R.string.base_staff_link) }
}

// The Java lambdas are raw Function1s; these bindings hand them the binding context they expect.
@Suppress("UNCHECKED_CAST")
private fun MixpanelEndpointFactory.asCreator() = this as NoArgBindingKodein<Any?>.() -> MixpanelEndpoint
