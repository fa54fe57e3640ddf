/*
 * Holds every argument for ActionButton and replays them in a single composable call, so the
 * button can be stored and passed around as an object.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private class ActionButtonContent(
    val rowScope: RowScope,
    val weight: Float,
    val label: String,
    val subtitle: String,
    val color: Long,
    val iconRes: Int,
    val onClick: () -> Unit
) {
    @Composable
    fun Content() {
        // Arguments are passed by position, so their order here must match ActionButton's
        // parameter order.
        ActionButton(
            rowScope,
            weight,
            label,
            subtitle,
            color,
            iconRes,
            onClick
        )
    }

}
