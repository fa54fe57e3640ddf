/*
 * Sets up the first round from scratch: it resets the round counter, queries an in-app product,
 * and picks two random player names from an asset file. It then picks one word per player from
 * wordList, after dropping words with the listed symbols, more than one space, or any part of 7 or
 * more characters. Each word is removed from wordList, mapped to a label resource id through
 * JsonLabel, and used to load a drawing at a random index. Results go only into the passed Compose
 * states, so callers see them by recomposition.
 */
package com.norlador.drawnguess.presentation.drawing

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.core.extensions.readLinesFromAssets
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawguess.util.JsonLabel
import com.norlador.drawnguess.presentation.drawguess.util.loadDrawing
import com.norlador.drawnguess.utils.Constants
import kotlin.random.Random
import kotlinx.coroutines.launch

suspend fun loadInitialRound(
    inAppState: MiInAppState?,
    viewModel: PlayDrawingViewModel,
    context: Context,
    wordList: MutableState<List<String>>,
    round: MutableIntState,
    resultState: MutableState<Boolean>,
    playerNames: MutableState<Pair<String, String>>,
    playerWords: MutableState<Pair<String, String>>,
    playerLabelIds: MutableState<Pair<Int, Int>>,
    playerDrawings: MutableState<Pair<Drawing?, Drawing?>>,
) {
    round.intValue = 0
    // When inAppState is null no query runs and resultState keeps its value; otherwise the
    // ResultStateSetter writes the query's Boolean into it.
    inAppState?.queryProducts(Constants.IN_APP_PRODUCT_ID, ResultStateSetter(resultState))
    // The block runs as a separate coroutine on the view model's scope, so this function does not
    // wait for it.
    viewModel.viewModelScope.launch(block = PlayDrawingViewModelClearByteArrayList(viewModel))
    val names = context.readLinesFromAssets(fileName = "dummy_names.txt")
    // Indices run from 1 to 521, so the asset must hold at least 522 lines; both names come from
    // independent draws and can be equal.
    playerNames.value = Pair(
        names[Random.nextInt(1, 522)],
        names[Random.nextInt(1, 522)]
    )
// Step 1: Filter out words with special characters and more than one space
    val filteredWords = wordList.value.filterNot { word ->
        word.contains("[!@#$%^&*-]".toRegex()) || word.count { it == ' ' } > 1
    }
// Step 2: Further filter out words having a part of 7 or more characters
    val finalFilteredWords = filteredWords.filterNot { word ->
        if (word.contains(" ")) {
            // For example "ice cream" is kept (parts of 3 and 5 characters), while "pineapple" is
            // dropped by the single-word branch.
            word.split(" ").any { it.length >= 7 }
        } else {
            word.length >= 7
        }
    }
    // The two draws are independent and may pick the same word; an empty finalFilteredWords makes
    // nextInt(0, 0) throw IllegalArgumentException.
    playerWords.value = Pair(
        finalFilteredWords[Random.nextInt(0, finalFilteredWords.size)],
        finalFilteredWords[Random.nextInt(0, finalFilteredWords.size)]
    )
    println("My Word : " + playerWords.value)
    // minus removes only the first occurrence, so the two removals drop both picks even when they
    // are the same word.
    wordList.value = wordList.value - playerWords.value.first
    wordList.value = wordList.value - playerWords.value.second
    // first throws NoSuchElementException when no key equals the word, so every word that can be
    // picked needs a JsonLabel entry.
    val firstRes = JsonLabel.labelResourceIds[
        JsonLabel.labelResourceIds.keys.first { it == playerWords.value.first }
    ]!!
    val secondRes = JsonLabel.labelResourceIds[
        JsonLabel.labelResourceIds.keys.first { it == playerWords.value.second }
    ]!!
    playerLabelIds.value = Pair(firstRes, secondRes)
    // Each drawing is loaded at its own random index from 0 to 99.
    val firstDrawing = loadDrawing(context, playerLabelIds.value.first, Random.nextInt(0, 100))
    val secondDrawing = loadDrawing(context, playerLabelIds.value.second, Random.nextInt(0, 100))
    // Drawings are stored only when the first label id is non-zero. Otherwise playerDrawings keeps
    // its previous pair.
    if (playerLabelIds.value.first != 0)
        playerDrawings.value = Pair(firstDrawing, secondDrawing)
}
