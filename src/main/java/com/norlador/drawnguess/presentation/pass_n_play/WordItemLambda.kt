/*
 * Serves as the Compose restart function that reruns WordItem, receiving the composer and flags as
 * its two arguments.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes WordItem with its captured arguments when its scope recomposes.
internal class WordItemLambda(
    val scope: RowScope,
    val word: String,
    val textColor: Long,
    val selected: Boolean,
    val index: Int,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Setting the low bit of changed forces the rerun, and the incoming p2 is ignored in
        // favour of the captured flags.
        WordItem(scope, word, textColor, selected, index, p1, updateChangedFlags(changed or 1), changed1)
    }
}
