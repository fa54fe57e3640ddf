/*
 * Adds two entries to a lazy list: first the category item tied to the selection state, then the
 * time picker built from the callback and time states. It is a function from LazyListScope to
 * Unit, so an instance can be passed wherever list content is expected.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norlador.drawnguess.presentation.pass_n_play.data.Category

internal class CategoryListContent(
    private val category: Category,
    private val selectionState: MutableState<Boolean>,
    private val onSelect: (Int) -> Unit,
    private val minutesState: State<Int>,
    private val secondsText: String,
    private val timeState: MutableIntState
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            PassNPlayCategoryItem(category, selectionState)
        }
        // The picker's invoke takes this item's LazyItemScope, which is why it is called with
        // this.
        listScope.item {
            TimeSelectionItem(
                onSelect,
                minutesState,
                secondsText,
                timeState
            ).invoke(this)
        }
    }
}
