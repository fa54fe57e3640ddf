/*
 * Private suspend function with an empty body; calling it returns immediately.
 */
package com.norlador.drawnguess.presentation.drawguess

private suspend fun guessDrawingGameEmpty() {

}
