/*
 * Checks the daily reminder. Scheduling twice leaves one unique periodic work that repeats every
 * 24 hours and first runs in the 19 o'clock hour. The worker posts one notification whose tap
 * opens MainActivity.
 */
package com.norlador.drawnguess.notification

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.services.NotificationWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DailyReminderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The test WorkManager runs on a synchronous executor, so enqueued work can be inspected
        // at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    @Test
    fun dailyWorkIsEnqueuedOnceForSevenInTheEvening() {
        scheduleDailyNotification(context)
        // The second call must not add work: single() below fails if the unique name holds more
        // than one entry.
        scheduleDailyNotification(context)

        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("DailyNotification").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.HOURS.toMillis(24), work.periodicityInfo!!.repeatIntervalMillis)
        // The first run is now plus the initial delay; at 17:30, a delay of 1.5 hours lands in
        // hour 19.
        val firstRun = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() + work.initialDelayMillis }
        assertEquals(19, firstRun.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun workerPostsTheReminderThatOpensMainActivity() {
        // Builds the worker directly, without WorkManager, and runs doWork on this thread.
        val worker = TestListenableWorkerBuilder<NotificationWorker>(context).build()

        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The PendingIntent's saved intent names the activity that the tap starts.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
    }
}
