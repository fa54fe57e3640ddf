/*
 * Defines a closed, serializable set of screen destinations: screens without arguments are
 * singleton objects, while screens needing a time in seconds or JSON text carry them as plain
 * properties.
 */
package com.norlador.drawnguess.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Screen {

    @Serializable
    data object SplashScreen : Screen()

    @Serializable
    data object IntroScreen : Screen()


    @Serializable
    data class PlayDrawingGameScreen(val seconds: Int) : Screen()

    @Serializable
    data class PassNPlayGameScreen(val categoryJson: String, val seconds: Int) : Screen()

    @Serializable
    data class GuessDrawingGameScreen(val seconds: Int) : Screen()

    /**
     * Every property has a default, so the dashboard can be created with no arguments or with only
     * the fields a caller sets.
     */
    @Serializable
    data class DashboardScreen(
        val action: String = "",
        val seconds: Int = 0,
        val points: Int = 0,
        val pass: Int = 0,
        val correct: Int = 0,
        val playDrawingJson: String = "",
        val passNPlayJson: String = "",
        val from: String = ""
    ) : Screen()
}
