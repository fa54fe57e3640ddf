package com.norlador.drawnguess.notification

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.norlador.drawnguess.services.NotificationWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Replaces any existing "DailyNotification" request, so calling this on every launch keeps a
 * single daily job.
 */
fun scheduleDailyNotification(context: Context) {
    // Set the target time (19:00 / 7:00 PM)
    val targetCalendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 19)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }

    // Get the current time
    val currentTime = Calendar.getInstance()

    // If the current time is after 19:00, schedule for the next day
    if (currentTime.after(targetCalendar)) {
        // Past 19:00 today the target moves to tomorrow. For example, at 20:30 the initial delay
        // is 22.5 hours.
        targetCalendar.add(Calendar.DAY_OF_MONTH, 1)
    }

    // Calculate the delay in milliseconds
    val initialDelayMillis = targetCalendar.timeInMillis - currentTime.timeInMillis

    // Create a periodic work request for 24 hours with the calculated initial delay
    val workRequest = PeriodicWorkRequestBuilder<NotificationWorker>(24, TimeUnit.HOURS)
        .setInitialDelay(initialDelayMillis, TimeUnit.MILLISECONDS)
        .build()

    // Enqueue the work request
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        "DailyNotification", // Unique name for the work
        ExistingPeriodicWorkPolicy.UPDATE, // Update existing work if it exists
        workRequest
    )
}
