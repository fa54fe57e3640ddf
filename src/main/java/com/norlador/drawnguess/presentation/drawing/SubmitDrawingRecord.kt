/*
 * Handles a submitted guess and continues only when the guess, with every '?' removed, equals the
 * word. It then resets the guess count, shows the drawing and counts one more record, and launches
 * storing the image bytes on the view model scope when an image exists. After half a second it
 * clears the guesses, restores the hint placeholder and marks the round finished.
 */
package com.norlador.drawnguess.presentation.drawing

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

suspend fun submitDrawingRecord(
    guesses: SnapshotStateList<String>,
    hintPlaceholder: String,
    guess: MutableState<String>,
    word: MutableState<String>,
    guessCount: MutableIntState,
    drawingVisible: MutableState<Boolean>,
    recordCount: MutableIntState,
    imgByte: MutableState<ByteArray?>,
    playDrawingViewModel: PlayDrawingViewModel,
    drawingHint: MutableState<String>,
    isRoundFinished: MutableState<Boolean>
) {
    // For example "ap?ple" matches "apple"; the comparison is case-sensitive.
    if (guess.value.replace("?", "") != word.value) return
    guessCount.intValue = 0
    drawingVisible.value = true
    recordCount.intValue += 1
    if (imgByte.value != null) {
        // The first argument is true only when this is the first record, i.e. recordCount is 1
        // after the increment.
        playDrawingViewModel.viewModelScope.launch(
            block = PlayDrawingViewModelAddByteArray(
                recordCount.intValue == 1,
                playDrawingViewModel,
                imgByte.value!!
            )
        )
    }
    Log.d("_COUNTER___", "Record count : " + recordCount.intValue)
    // Reset the guesses
    kotlinx.coroutines.delay(500L)
    guesses.clear()
    drawingHint.value = hintPlaceholder
    // The round is marked finished only after the guesses and hint are reset.
    isRoundFinished.value = true
}
