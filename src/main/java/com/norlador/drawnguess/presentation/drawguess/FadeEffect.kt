package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Once the countdown is at -1, lowers the alpha by 0.2 every 200 ms
 * and marks the fade as done when it reaches 0.2 or less.
 */
suspend fun fadeEffect(
    countdown: MutableIntState,
    fadeAlpha: MutableFloatState,
    fadeDone: MutableState<Boolean>
) {
    // Does nothing unless the countdown is exactly -1 and the alpha is above 0.2, so calling it
    // early or twice returns at once.
    if (countdown.intValue == -1 && fadeAlpha.floatValue > 0.2f) {
        // The first step only comes after a 200 ms wait, so the fade never starts on the same
        // frame as the countdown end.
        delay(200)

        while (fadeAlpha.floatValue > 0.2f) {
            fadeAlpha.floatValue -= 0.2f

            // The check is <= rather than ==, so float steps can end below 0.2. For example, 0.5
            // goes to 0.3 and then to 0.1, and only then is the fade done.
            if (fadeAlpha.floatValue <= 0.2f)
                fadeDone.value = true

            // No further wait once the last step is done
            if (fadeAlpha.floatValue <= 0.2f) break

            delay(200)
        }
    }
}
