/*
 * Runs the timed part of a round: while the timer flag is set, it steps the shared countdown down
 * once per second with a haptic pulse and an optional sound on each tick, then drains the progress
 * bar and navigates to the dashboard with the pass and correct totals. The other actions in this
 * package treat countdown == -1 as the sign that the countdown has finished.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.navigation.NavHostController
import com.norlador.drawnguess.R
import playback.CompletionListener
import kotlinx.coroutines.delay

internal suspend fun runCountdown(
    hapticFeedback: HapticFeedback,
    context: Context,
    navController: NavHostController,
    passNPlayJson: String,
    seconds: Int,
    timerStarted: MutableState<Boolean>,
    countdown: MutableIntState,
    soundSetting: State<String>,
    progressBar: MutableFloatState,
    passCount: MutableIntState,
    correctCount: MutableIntState
) {
    var mp: MediaPlayer
    // If the timer has not started, the function returns at once and skips both the drain and the
    // navigation.
    if (timerStarted.value) {
        // Values down to 0 are handled, so the loop leaves countdown at -1. For example, from 3 it
        // ticks at 3, 2 and 1, dings at 0, and takes about 4.5 seconds.
        while (countdown.intValue > -1) {
            if (countdown.intValue > 0) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                if (soundSetting.value == "on") {
                    mp = MediaPlayer.create(context, R.raw.countdown_sound)
                    mp.setOnCompletionListener(CompletionListener())
                    mp.start()
                }
            }
            if (countdown.intValue == 0) {
                // The last tick waits an extra half second before the ding.
                delay(500)
                if (soundSetting.value == "on") {
                    mp = MediaPlayer.create(context, R.raw.ding)
                    mp.setOnCompletionListener(CompletionListener())
                    mp.start()
                }
            }
            delay(timeMillis = 1000)

            // The value drops only after the delay, so each number stays up for a full second.
            countdown.intValue -= 1

        }
        if (progressBar.floatValue > .2f) {
            delay(timeMillis = 200)
        }
    } else {
        return
    }
    // drain the progress bar, then leave the game
    while (progressBar.floatValue > .2f) {
        progressBar.floatValue -= .2f
        // Navigation fires on the step that takes the bar to 0.2 or below. For example, 0.5 goes
        // to 0.3, then to 0.1, and navigates there. A bar already at or below 0.2 never navigates.
        if (progressBar.floatValue <= .2f) navigateToDashboard(
            navController,
            passNPlayJson,
            "pass n play game over",
            pass = passCount.intValue,
            seconds = seconds,
            correct = correctCount.intValue
        )
        if (progressBar.floatValue > .2f) delay(timeMillis = 200)
    }
}
