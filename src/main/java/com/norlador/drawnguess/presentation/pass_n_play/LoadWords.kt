/*
 * Prepares a round: it refreshes the purchase flag, clears the correct-drawing state, fills the
 * word pool from the category, then picks a random first word and removes it from the pool.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.utils.Constants

suspend fun loadWords(
    miInApp: MiInAppState?,
    viewModel: PassNPlayViewModel,
    words: SnapshotStateList<String>,
    category: Category,
    flagState: MutableState<Boolean>,
    wordState: MutableState<String>
) {
    // A null miInApp skips the product query and leaves flagState unchanged.
    miInApp?.queryProducts(Constants.productIds) {
        flagState.value = it
    }
    viewModel.clearCorrectDrawing()
    words.addAll(category.listOfSubCategory)
    words.shuffle()
    // Pick the first shuffled word and drop it from the remaining pool
    wordState.value = words[0]
    // Drops every copy of the chosen word, including any that were already in words before this
    // call.
    words.removeIf {
        it == wordState.value
    }
    // With fewer than two words left, the whole category is added again, so the pool may then hold
    // the current word; a 2-word category leaves 1 word, refilled to 3.
    if (words.size < 2) {
        words.addAll(category.listOfSubCategory)
    }
}
