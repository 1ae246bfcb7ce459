/*
 * Builds the notification warning that Bluetooth is off. On Android 8 and up it first creates the
 * notification's channel. It then builds a notification that opens the system Bluetooth settings
 * when tapped and is dismissed on tap.
 */
package com.jalrirel.android.bluetoothdisabled

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.craftsmanautoassistant.android.R

interface BluetoothWarningNotificationProvider {
    fun buildNotification(): Notification

    /**
     * A notification that opens the Bluetooth settings.
     */
    class Default(private val context: Context) : BluetoothWarningNotificationProvider {
        override fun buildNotification(): Notification {
            // Channels exist only from Android 8. Creating one that already exists does nothing
            // more than update its name, so doing it on every build is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    NotificationChannel(CHANNEL, context.getString(R.string.bluetooth_warning_channel), NotificationManager.IMPORTANCE_DEFAULT))
            }
            // FLAG_IMMUTABLE is required for apps targeting Android 12 and up; the intent is
            // fixed, so nothing needs to change it.
            val settings = PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_BLUETOOTH_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
            return NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_bluetooth_disabled)
                .setContentTitle(context.getString(R.string.bluetooth_warning_title))
                .setContentText(context.getString(R.string.bluetooth_warning_text))
                .setContentIntent(settings)
                .setAutoCancel(true)
                .build()
        }

        private companion object {
            /**
             * Changing this id makes a new channel, and the user's settings for the old one no
             * longer apply.
             */
            const val CHANNEL = "bluetooth_warning"
        }
    }
}
