/*
 * Logs each event and passes it to Mixpanel with its properties. From construction on, it sets
 * Mixpanel's push registration id from every token the store emits that has a value.
 */
package com.jalrirel.android.mixpanel

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.session.NotificationTokenStore
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

/**
 * Sends app and engagement events to Mixpanel, with the device's messaging token for Mixpanel's
 * pushes.
 */
class MixpanelEndpoint(
    private val mixpanel: MixpanelAPI,
    messageBus: MessageBus,
    notificationTokenStore: NotificationTokenStore,
    persistenceService: PersistenceService,
    private val logger: Logger
) : AppEventService, EngagementEndpoint {

    /**
     * Subscribed in the constructor; a token without a value is skipped, so the last id set stays.
     */
    private val tokens = notificationTokenStore.valueStream.subscribe { token ->
        token.optionalValue?.let { mixpanel.people.setPushRegistrationId(it) }
    }

    /**
     * Meta's data becomes the JSON properties, or an empty map when meta or its data is null.
     */
    override fun track(name: String, meta: Meta?) = track(name, JSONObject(meta?.data.orEmpty()))

    override fun track(event: String, properties: JSONObject) {
        logger.d("event", event, properties)
        mixpanel.track(event, properties)
    }
}
