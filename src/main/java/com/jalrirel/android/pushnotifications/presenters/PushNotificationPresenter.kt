/*
 * Defines how configured pushes are shown. A channel is set up from a ChannelConfig, and then a
 * Configuration built by a factory is shown in it.
 */
package com.jalrirel.android.pushnotifications.presenters

import android.content.Context
import com.jalrirel.android.pushnotifications.configuationfactories.PushNotificationConfigurationFactory

/** Shows configured pushes in their channels. */
interface PushNotificationPresenter {
    fun configureChannel(config: ChannelConfig)

    fun show(configuration: PushNotificationConfigurationFactory.Configuration)

    interface ChannelConfig {
        val name: String
        // A channel gets DEFAULT importance unless its config overrides this.
        val importance: Importance
            get() = Importance.DEFAULT

        fun getDescription(context: Context): String
    }

    enum class Importance { HIGH, DEFAULT, LOW }
}
