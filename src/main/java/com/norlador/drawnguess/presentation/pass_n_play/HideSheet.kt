/*
 * Suspends until the bottom sheet's hide animation finishes.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState

internal suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
