/*
 * Holds the empty flag and composes EmptyView with it when Content is called.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.Composable

private class EmptyViewContent(val isEmpty: Boolean) {
    @Composable
    fun Content() {
        EmptyView(isEmpty)
    }

}
