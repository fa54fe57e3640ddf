/*
 * Wraps one addByteArray call in the suspend (CoroutineScope) -> Unit shape that launch takes.
 */
package com.norlador.drawnguess.presentation.drawing

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that keeps one correct drawing; the first of a game starts the list again.
 */
internal class PlayDrawingViewModelAddByteArray(
    private val isFirst: Boolean,
    private val viewModel: PlayDrawingViewModel,
    private val bytes: ByteArray,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused. Storing runs in viewModelScope, so invoke returns before it completes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.addByteArray(isFirst, bytes)
    }
}
