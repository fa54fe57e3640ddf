/*
 * Wraps PassNPlayCategoryDialog in a callable object and turns its clicks into shared-state writes
 * and sheet openings. Every click first stores the reported visibility in visibleState. An "item
 * clicked" action then records the category in categoryHolder and shows the item sheet, while
 * "unlock feature" shows the unlock sheet.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayCategoryDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content composable for the category selection dialog.
 */
internal class CategoryDialogContent(
    private val inAppState: MiInAppState?,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val categoryHolder: Ref.ObjectRef<String>,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    private val itemSheetState: SheetState,
    private val unlockSheetState: SheetState
) {
    @Composable
    operator fun invoke() {
        // inAppState must be non-null by composition time, or the !! throws; any other action
        // string only updates visibleState.
        PassNPlayCategoryDialog(
            miInAppState = inAppState!!,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            onClick = { category: String, action: String, visible: Boolean ->
                visibleState.value = visible
                if (action == "item clicked") {
                    // Set before the item sheet is shown, so code reading categoryHolder gets this
                    // category.
                    categoryHolder.element = category
                    scope.launch { itemSheetState.show() }
                } else if (action == "unlock feature") {
                    scope.launch { unlockSheetState.show() }
                }
            }
        )
    }
}
