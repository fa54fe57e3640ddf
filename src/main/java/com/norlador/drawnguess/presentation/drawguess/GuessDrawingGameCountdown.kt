/*
 * Decrements the shared timer once per second until it passes zero: starting from 3, it reads 2,
 * 1, 0, then -1.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.delay

internal suspend fun guessDrawingGameCountdown(countdownTimer: MutableIntState) {
    while (countdownTimer.intValue > -1) {
        delay(1000)
        countdownTimer.intValue = countdownTimer.intValue - 1
    }
}
