/*
 * Computes progress over total as a Float; a zero total gives infinity or NaN.
 */
package com.norlador.drawnguess.presentation.pass_n_play

internal class ProgressFraction(
    private val progress: Float,
    private val total: Int
) : () -> Float {
    override fun invoke(): Float {
        return progress / total
    }
}
