/*
 * Callback that clears the photo list once ready and the countdown is at -1, and only when the
 * list is not empty. When it does clear, it also raises a round count of 0 to 1 and leaves higher
 * counts as they are.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

private class ResetPhotosAction(
    private val photos: SnapshotStateList<*>,
    private val ready: MutableState<Boolean>,
    private val countdown: MutableIntState,
    private val roundCount: MutableIntState,

    ) : () -> Unit {
    override fun invoke() {
        if (ready.value && countdown.intValue == -1) {
            if (photos.size > 0) {
                if (roundCount.intValue == 0) roundCount.intValue += 1
                photos.clear()
            }
        }
    }
}
