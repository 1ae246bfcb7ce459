package com.jalrirel.android.appsupport

import android.content.Context

/**
 * Opens a way to reach support about a topic.
 */
interface AppSupportLauncher {
    /**
     * The context is used to read the topic's subject and to start the support channel.
     */
    fun launch(context: Context, topic: SupportTopic)
}
