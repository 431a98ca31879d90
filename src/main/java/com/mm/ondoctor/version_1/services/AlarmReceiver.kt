/*
 * Turns a fired alarm broadcast into a high-priority notification. onReceive reads the title and
 * text extras and hands them to showNotification, which builds the notification, opens
 * MainActivityV2 in a fresh task on tap, makes sure the channel exists on Android O and later,
 * sets the badge number through setBadgeCount and posts it. Each alarm gets its own id, so alarms
 * add notifications rather than replacing them.
 */
package com.mm.ondoctor.version_1.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.activities.MainActivityV2

class AlarmReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Extra keys the alarm's sender must use when filling the broadcast intent.
         */
        const val CONSULTANT_ID = "CONSULTANT_ID"
        const val TITLE = "TITLE"
        const val DATE = "DATE"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("Alarm_Wake", "Wake up alarm")

            val consultantId = intent.getIntExtra(CONSULTANT_ID, -1)
            val notificationTitle = intent.getStringExtra(TITLE)
            val notificationDescription = intent.getStringExtra(DATE)

            // The TITLE and DATE extras are required: if either is missing, the !! throws and no
            // notification is shown.
            showNotification(context, notificationTitle!!, notificationDescription!!)
    }

    private fun showNotification(context: Context, notificationTitle: String, notificationDescription: String) {

        // Truncated millisecond clock as id, so alarms fired at different milliseconds post
        // separate notifications instead of updating one.
        val notificationId = System.currentTimeMillis().toInt()
        val bigTextStyle = NotificationCompat.BigTextStyle()

        lateinit var notificationBuilder: NotificationCompat.Builder
        notificationBuilder = NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.logo))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setStyle(bigTextStyle)
                .setContentTitle(notificationTitle)
                .setContentText(notificationDescription)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

                .setAutoCancel(true)
        notificationBuilder.notification.flags = notificationBuilder.notification.flags or android.app.Notification.FLAG_AUTO_CANCEL

        val intentMain = Intent(context, MainActivityV2::class.java)
        intentMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share one
        // PendingIntent, refreshed with this intent each time.
        notificationBuilder.setContentIntent(PendingIntent
                .getActivity(context, 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(context.getString(R.string.default_notification_channel_id), "androidx.multidex", importance)
            notificationChannel.description = "1002"
            notificationChannel.setShowBadge(true)
            // Creating a channel whose id already exists does not add a second one, so running
            // this on every alarm keeps a single channel.
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(notificationChannel)
        }
        val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        setBadgeCount(notificationManager, notificationBuilder)
        notificationManager.notify(notificationId/* ID of notification */, notificationBuilder.build())
    }

    private fun setBadgeCount(notificationManager: NotificationManager, notificationBuilder: NotificationCompat.Builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The count includes the notification about to be posted, since this runs before
            // notify: with two already showing, the badge number is 3.
            notificationBuilder.setNumber(notificationManager.activeNotifications.size + 1)
        }

    }
}
