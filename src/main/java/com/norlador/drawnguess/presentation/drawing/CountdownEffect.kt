/*
 * Drives the end-of-round timer as a suspend function. It ticks a shared countdown state down to
 * -1, then lowers a shared alpha state step by step and navigates away once the fade is done.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Counts down once per second, then fades out and ends the game.
class CountdownEffect(
    private val hapticFeedback: HapticFeedback,
    private val navController: NavHostController,
    private val totalTime: Int,
    private val countdown: MutableIntState,
    private val fadeAlpha: MutableFloatState,
    private val score: MutableIntState
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // The loop runs through 0 and stops at -1. From 3, it buzzes at 3, 2 and 1, waits silently at
    // 0, and then exits.
    while (countdown.intValue > -1) {
      if (countdown.intValue > 0) {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
      }
      delay(1000)
      countdown.intValue -= 1
    }

    // If the alpha is already at or below 0.2, nothing fades and no navigation happens.
    if (fadeAlpha.floatValue > 0.2f) {
      delay(200)
      while (true) {
        // Starting from 1.0, the alpha falls in 0.2 steps about 200 ms apart. Navigation fires on
        // the step that reaches 0.2 or less, and then the loop breaks.
        fadeAlpha.floatValue -= 0.2f
        if (fadeAlpha.floatValue <= 0.2f) {
          navigateToDashboard(navController, "draw game over", score.intValue, totalTime, score.intValue)
        }
        if (fadeAlpha.floatValue > 0.2f) {
          delay(200)
        } else break
      }
    }
  }
}
