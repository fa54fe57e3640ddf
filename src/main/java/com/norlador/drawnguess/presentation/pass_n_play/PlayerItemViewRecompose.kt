/*
 * Calls PlayerItemView again with every captured argument, including the row index and the name
 * and score callbacks, so a player row can be drawn again later. The incoming Composer is used,
 * but the incoming Int is not.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

import com.norlador.drawnguess.presentation.pass_n_play.data.Player

class PlayerItemViewRecompose(
    private val enabled: Boolean,
    private val player: Player,
    private val index: Int,
    private val readOnly: Boolean,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val onFocus: () -> Unit,
    private val onNameChange: (String) -> Unit,
    private val onScoreChange: (Int?) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Bit 1 is added to the stored flags before RecomposeScopeImplKt.a, and the result
        // replaces p2 as PlayerItemView's final argument.
        val changed = RecomposeScopeImplKt.a(this.changed or 1)
        PlayerItemView(
            enabled,
            player,
            index,
            readOnly,
            bringIntoViewRequester,
            onFocus,
            onNameChange,
            onScoreChange,
            p1,
            changed
        )
    }
}
