/*
 * Test helpers: launch MainActivity as the launcher does, run queued work until the UI settles,
 * and reach the app's DataStoreManager and NavHostController.
 */
package com.norlador.drawnguess

import android.content.Context
import android.os.Looper
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.norlador.drawnguess.data.datastore.DataStoreManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the app as the launcher does: the package's MAIN/LAUNCHER intent. */
fun launchApp(): ActivityController<MainActivity> {
    val context = ApplicationProvider.getApplicationContext<Context>()
    // The !! fails the test if the manifest declares no launcher activity.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    // setup takes the activity through create, start, resume and visible; settle then lets the
    // first frames and DataStore reads land.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle() }
}

/** Lets main-thread work and compose frames run, with real time between for the DataStore's reads and writes. */
fun settle(steps: Int = 30, until: () -> Boolean = { false }) {
    // Each step runs the looper's due tasks, checks until, sleeps 40 ms, then moves the looper
    // clock 50 ms. The default 30 steps end after at most 1.2 s asleep and 1.5 s of looper time.
    for (step in 1..steps) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** The app's one DataStoreManager, as its component holds it. */
fun dataStoreManager(): DataStoreManager {
    val app = ApplicationProvider.getApplicationContext<DrawNGuessApp>()
    // The cast ties this helper to the class Hilt generates for the app's component.
    return (app.generatedComponent() as DaggerDrawNGuessApp_HiltComponents_SingletonC.SingletonCImpl)
        .provideDataStoreManagerProvider.get()
}

/**
 * Reads the private field by reflection, so the name "navController" must match the field in
 * MainActivity.
 */
val MainActivity.navController: NavHostController
    get() = MainActivity::class.java.getDeclaredField("navController").apply { isAccessible = true }.get(this) as NavHostController
