package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler as a plain function. It hides the drawing, counts one more record, then launches
 * showAfterDelay on the given scope.
 */
class OtherUserRecordItemClick(
    private val drawingVisibleState: MutableState<Boolean>,
    private val recordCountState: MutableIntState,
    private val coroutineScope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        drawingVisibleState.value = false
        recordCountState.intValue++
        coroutineScope.launch { showAfterDelay(drawingVisibleState) }
    }
}
