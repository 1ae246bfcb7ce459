/*
 * Handles the broadcasts sent when a shown push is tapped or dismissed. Pending intents from
 * getPendingIntent carry the push id and the state name. onReceive removes the push from the
 * shared shown map, so a second broadcast for the same id finds nothing. For an opened push, it
 * keeps the receiver alive with goAsync while the suspending opener runs on the main dispatcher.
 */
package com.jalrirel.android.pushnotifications.workers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalrirel.android.App
import com.jalrirel.android.pushnotifications.PushNotificationOpener
import com.jalrirel.android.pushnotifications.models.PushNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** Hears a shown push being opened or cleared; an opened one is handed to the opener. */
class PushNotificationUpdateBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val kodein = (context.applicationContext as App).kodein.direct
        // A missing id extra reads as 0, which finds a push only if one was recorded with id 0.
        val id = intent.getIntExtra(EXTRA_ID, 0)
        val shown = kodein.instance<MutableMap<Int, PushNotification>>(tag = "ShownPushNotifications")
        // Removed for both states, so clearing a push also forgets it. An id not in the map stops
        // here.
        val notification = shown.remove(id) ?: return
        if (intent.getStringExtra(EXTRA_STATE) != PushNotification.State.OPENED.name) return
        // goAsync lets the coroutine outlive onReceive. finish in the finally block releases the
        // receiver even when open throws.
        val pending = goAsync()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                kodein.instance<PushNotificationOpener>().open(context.applicationContext, notification)
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        private const val EXTRA_ID = "push_notification_id"
        private const val EXTRA_STATE = "push_notification_state"

        /**
         * Worked example: id 7 gives request code 14 for OPENED and 15 for CLEARED.
         * FLAG_UPDATE_CURRENT replaces the extras of an existing intent that has the same code.
         */
        fun getPendingIntent(context: Context, id: Int, state: PushNotification.State): PendingIntent {
            val intent = Intent(context, PushNotificationUpdateBroadcastReceiver::class.java)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_STATE, state.name)
            // One request code per id and state, so the opened and cleared intents stay apart.
            return PendingIntent.getBroadcast(context, id * 2 + state.ordinal, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
