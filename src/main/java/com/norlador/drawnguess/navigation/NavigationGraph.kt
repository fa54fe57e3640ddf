/*
 * Builds the app's navigation graph: a NavHost that starts at the splash destination and has one
 * composable entry per Screen route type. Each entry decodes its typed route from the back stack
 * entry with toRoute. It then passes the extracted values to the matching screen composable. The
 * dashboard and the three game screens also get the shared miInAppState; splash and intro get only
 * the controller, with splash also receiving isFromRestart.
 */
package com.norlador.drawnguess.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.google.gson.Gson
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.dashboard.DashboardScreen
import com.norlador.drawnguess.presentation.drawing.PlayDrawingGame
import com.norlador.drawnguess.presentation.drawguess.GuessDrawingGame
import com.norlador.drawnguess.presentation.intro.IntroScreen
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayGame
import com.norlador.drawnguess.presentation.splash.SplashScreen

@Composable
fun NavigationGraph(navController: NavHostController, isFromRestart: Boolean = false, miInAppState: MiInAppState) {
    NavHost(
            navController = navController,
            startDestination = Screen.SplashScreen)
    {
        composable<Screen.SplashScreen> {
            // Splash renders no UI of its own and only picks the dashboard's argument: the default
            // when isFromRestart is true, "unlock feature" otherwise.
            SplashScreen(navController, isFromRestart)
        }
        composable<Screen.IntroScreen> {
            IntroScreen(navController)
        }

        composable<Screen.DashboardScreen> {
            val args = it.toRoute<Screen.DashboardScreen>()
            // The whole decoded route object is re-serialized to a single JSON string with a new
            // Gson instance, so the dashboard receives all its route fields as one string.
            DashboardScreen(navController, miInAppState, Gson().toJson(args))
        }

        composable<Screen.PlayDrawingGameScreen> {
            // Only the seconds field of the route is read here; it sets the round length.
            val durationSecond = it.toRoute<Screen.PlayDrawingGameScreen>().seconds
            PlayDrawingGame(navController, miInAppState, durationSecond)
        }

        composable<Screen.GuessDrawingGameScreen> {
            val durationSecond = it.toRoute<Screen.GuessDrawingGameScreen>().seconds
            GuessDrawingGame (
                navController = navController,
                miInAppState = miInAppState,
                seconds = durationSecond
            )
        }

        composable<Screen.PassNPlayGameScreen> {
            val route = it.toRoute<Screen.PassNPlayGameScreen>()
            // The category already travels inside the route as a JSON string and is passed through
            // unchanged, alongside the round length in seconds.
            val categoryJson = route.categoryJson
            val durationSecond = route.seconds

            PassNPlayGame(navController, miInAppState, categoryJson, durationSecond)
        }

    }
}
