/*
 * Wraps a GuessCharacterText call for a given text as a Composer/Int function object, passing the
 * stored changed bits with the lowest bit set.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class GuessCharacterTextContent(
    val text: String,
    val changedBits: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        GuessCharacterText(
            updateChangedFlags(changedBits or 1),
            composer,
            text
        )
    }
}
