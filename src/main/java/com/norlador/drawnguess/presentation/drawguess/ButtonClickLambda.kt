package com.norlador.drawnguess.presentation.drawguess

/**
 * Passed as the onClick of the card built in ItemContentLambda.
 */
internal object ButtonClickLambda {
    val instance: () -> Unit = {
        // Empty lambda for button click
    }
}
