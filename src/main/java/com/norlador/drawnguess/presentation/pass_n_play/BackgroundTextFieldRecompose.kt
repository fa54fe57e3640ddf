/*
 * Calls BackgroundTextField again with the arguments captured at construction, so the field can be
 * drawn again from stored values alone. Only the Composer argument is used.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

import com.norlador.drawnguess.presentation.pass_n_play.data.Player

class BackgroundTextFieldRecompose(
    private val enabled: Boolean,
    private val player: Player,
    private val readOnly: Boolean,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val onFocus: () -> Unit,
    private val onValueChange: (String) -> Unit,
    private val onRemove: (playerId: Int?) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Bit 1 is set on the stored flags before they go through RecomposeScopeImplKt.a. The
        // result is passed on in place of p2, which is never read.
        val changed = RecomposeScopeImplKt.a(this.changed or 1)
        BackgroundTextField(
            enabled,
            player,
            readOnly,
            bringIntoViewRequester,
            onFocus,
            onValueChange,
            onRemove,
            p1,
            changed
        )
    }
}
