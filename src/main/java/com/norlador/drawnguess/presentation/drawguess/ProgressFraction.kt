package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableFloatState

/**
 * Calculates the progress fraction for the countdown UI.
 */
internal class ProgressFraction(
    private val count: Int,
    private val progress: MutableFloatState
) : () -> Float {
    /**
     * With progress 3 and count 10 this gives 0.3. A count of 0 gives a float division by zero,
     * which yields Infinity or NaN rather than throwing.
     */
    override fun invoke(): Float = progress.floatValue / count
}
