/*
 * Composable lambda that shows EmptyView with a visibility flag fixed at construction.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.Composable

internal class EmptyViewContent(
    private val visible: Boolean,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        EmptyView(visible)
    }
}
