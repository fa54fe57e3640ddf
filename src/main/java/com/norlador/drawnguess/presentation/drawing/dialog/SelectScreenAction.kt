/*
 * Reports which game mode the dashboard came from. It passes "pass n play" only when screen.from
 * is exactly "PASS N PLAY", and "play drawing" for any other value, including other casings.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import com.norlador.drawnguess.navigation.Screen

internal class SelectScreenAction(
    private val onSelected: (String) -> Unit,
    private val screen: Screen.DashboardScreen,
) : () -> Unit {

    override fun invoke() {
        onSelected(
            when (screen.from) {
                "PASS N PLAY" -> {
                    "pass n play"
                }

                else -> {
                    "play drawing"
                }
            },
        )
    }
}
