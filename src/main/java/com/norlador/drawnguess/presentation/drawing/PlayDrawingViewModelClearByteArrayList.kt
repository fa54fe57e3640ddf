/*
 * Wraps clearByteArrayList as a suspend block that takes a CoroutineScope.
 */
package com.norlador.drawnguess.presentation.drawing

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that empties the list of correct drawings before a new game.
 */
internal class PlayDrawingViewModelClearByteArrayList(
    private val viewModel: PlayDrawingViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored. The clear runs in viewModelScope and can finish after invoke returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.clearByteArrayList()
    }
}
