/*
 * Wraps an AnimatedDrawingCanvas call as a Composer/Int function object that keeps the drawing,
 * color and flag bits, so the call can be run again on recomposition.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.norlador.drawnguess.presentation.drawguess.data.Drawing

private class AnimatedDrawingCanvasContent(
    val drawing: Drawing,
    val color: Long,
    val changedBits: Int,
    val defaultBits: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        AnimatedDrawingCanvas(
            drawing,
            color,
            composer,
            updateChangedFlags(changedBits or 1),
            defaultBits
        )
    }
}
