/*
 * Callback that submits the current drawing. Once ready, with the countdown at -1 and the photo
 * list not empty, it raises the round count, hands the stored bytes to the view model and sets the
 * submitted flag.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

private class SubmitPhotoAction(
    private val photos: SnapshotStateList<*>,
    private val ready: MutableState<Boolean>,
    private val countdown: IntState,
    private val roundCount: MutableIntState,
    private val photo: MutableState<ByteArray?>,
    private val viewModel: PassNPlayViewModel,
    private val submitted: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (ready.value && countdown.intValue == -1 && photos.size > 0) {
            roundCount.intValue += 1
            photo.value?.let {
                // The submission that takes the count from 0 to 1 is marked as the first round. A
                // null photo still moves the round forward.
                val firstRound = roundCount.intValue == 1
                viewModel.addByteArray(firstRound, it)

            }
            submitted.value = ready.value && countdown.intValue == -1

        }
    }
}
