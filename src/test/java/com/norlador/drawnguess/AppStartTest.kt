/*
 * Launches the app from its launcher intent and checks that the first screen is the dashboard with
 * the unlock action. It then draws the window into a bitmap and saves it as a PNG.
 */
package com.norlador.drawnguess

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.toRoute
import com.norlador.drawnguess.navigation.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command: launches the app and writes what it shows to target/screens/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Test
    fun startReachesTheDashboard() {
        val activity = launchApp().get()
        // currentBackStackEntry is null while no destination is shown, and the !! fails the test
        // then.
        val entry = activity.navController.currentBackStackEntry!!
        assertTrue(entry.destination.hasRoute<Screen.DashboardScreen>())
        // A normal launch while locked asks the dashboard to offer the unlock.
        assertEquals("unlock feature", entry.toRoute<Screen.DashboardScreen>().action)

        val view = activity.window.decorView
        // The window is 360 by 640 dp, so at xhdpi's factor of 2 the image is 720 by 1280 pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // PNG is lossless, so the quality of 100 has no effect.
        File("target/screens/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
