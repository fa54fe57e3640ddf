/*
 * Runs on every resume of the observed entry, so coming back to the dashboard from another screen
 * or from the background fetches again.
 */
package com.norlador.drawnguess

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import com.norlador.drawnguess.navigation.Screen

/**
 * Each time the dashboard's entry resumes, fetches Remote Config and lets VersionCheckListener
 * offer the update when a newer version is published.
 */
class DashboardResumeObserver(
    private val entry: NavBackStackEntry,
    private val activity: MainActivity
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        // Entries for any other route are ignored, so the observer can be attached to any entry.
        if (!entry.destination.hasRoute<Screen.DashboardScreen>()) return
        // Registering with the activity ties the listener to it: Task listeners added this way are
        // removed when that activity stops.
        activity.remoteConfig.fetchAndActivate().addOnCompleteListener(activity, VersionCheckListener(activity))
    }
}
