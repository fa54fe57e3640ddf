/*
 * Runs as a WorkManager job that posts the daily reminder notification on its own channel. It
 * creates the channel first and points a tap on the notification at MainActivity.
 */
package com.norlador.drawnguess.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.R

/**
 * The daily reminder that scheduleDailyNotification enqueues: posts a notification that opens
 * MainActivity.
 */
class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val channelId = "daily_reminder"
        val manager = NotificationManagerCompat.from(applicationContext)
        // Creating the channel on each run is allowed: for an existing id Android only updates its
        // name, so the user's settings for it stay.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(applicationContext.getString(R.string.daily_reminder_channel)).build()
        )
        // CLEAR_TOP brings an existing MainActivity forward instead of stacking another, and
        // NEW_TASK is needed because this starts from outside an activity.
        val intent = Intent(applicationContext, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.ic_daily_reminder)
            .setContentTitle(applicationContext.getString(R.string.daily_reminder_title))
            .setContentText(applicationContext.getString(R.string.daily_reminder_text))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // A fixed id of 1 makes each reminder replace the previous one rather than add a second.
        manager.notify(1, notification)
        return Result.success()
    }
}
