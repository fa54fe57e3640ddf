/*
 * Adapts a non-null Int score to the nullable onScoreChange callback.
 */
package com.norlador.drawnguess.presentation.pass_n_play

class PlayerScoreChange(
    private val onScoreChange: (Int?) -> Unit,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        onScoreChange(value)
    }
}
