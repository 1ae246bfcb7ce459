package com.jalrirel.android.pushnotifications

import android.content.Context
import android.content.Intent
import com.jalrirel.android.main2.pushnotification.handlers.VehicleNotificationHandler
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import org.kodein.di.DKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.instanceOrNull

/**
 * Lets the signed-in user's handlers act on the push (a vehicle push selects its vehicle, where a
 * selected-vehicle loader is bound), then opens the app's main screen with the push's id.
 */
class AppPushNotificationOpener(private val kodein: DKodein) : PushNotificationOpener {
    override suspend fun open(context: Context, notification: PushNotification) {
        val session = kodein.instance<SessionManager>().getSession()
        val selectedVehicleLoader = kodein.instanceOrNull<SelectedVehicleLoader>()
        // Vehicle handling is skipped when signed out or when no loader is bound; the app still
        // opens.
        if (session != null && selectedVehicleLoader != null) {
            VehicleNotificationHandler(session.userId, kodein.instance(), selectedVehicleLoader).handlePush(notification)
        }
        // NEW_TASK is needed because the context may be the application, not an activity; the
        // package limits the launcher intent to this app.
        context.startActivity(Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
            .putExtra(EXTRA_PUSH_NOTIFICATION_ID, notification.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val EXTRA_PUSH_NOTIFICATION_ID = "push_notification_id"
    }
}
