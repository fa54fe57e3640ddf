/*
 * Moves on to the next word. It resets the shared int and canvas flag, clears the photos, moves
 * the category index forward with wraparound, and picks a random word from the temporary pool. It
 * then takes matching entries out of the pool and refills the pool when fewer than two remain.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Category

private fun nextWord(
    photos: SnapshotStateList<*>,
    tempSubCategoryList: SnapshotStateList<String>,
    category: Category,
    sharedIntState: MutableIntState,
    isCanvasReset: MutableState<Boolean>,
    categoryIndex: MutableIntState,
    selectedCategories: State<List<Category>>,
    isCategorySelected: MutableState<Boolean>,
    selectedWord: MutableState<String>,
) {
    sharedIntState.intValue = 0
    isCanvasReset.value = false
    photos.clear()
    // Wraps to 0 after the last selected category; with 3 categories the index goes 0, 1, 2, 0.
    // With no categories it stays at 0.
    if (categoryIndex.intValue < selectedCategories.value.size - 1)
        categoryIndex.intValue += 1
    else
        categoryIndex.intValue = 0
    isCategorySelected.value = true
    tempSubCategoryList.shuffle()
    selectedWord.value = tempSubCategoryList[0]

    val wordFilter = WordMatchPredicate(selectedWord)
    // Removes the pool entries that WordMatchPredicate, built from the chosen word, matches.
    tempSubCategoryList.removeIf(wordFilter)
    // refill the word pool once it runs low
    if (tempSubCategoryList.size < 2) {
        // Refills from the passed category's list, adding on top of any entries that remain.
        tempSubCategoryList.addAll(category.listOfSubCategory)
    }
}
