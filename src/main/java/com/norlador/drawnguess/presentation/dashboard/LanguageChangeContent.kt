/*
 * Adapts LanguageChangeDialog into an object holding the coroutine scope and sheet state it needs,
 * so calling invoke() inside composition shows it.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.norlador.drawnguess.presentation.settings.LanguageChangeDialog
import kotlinx.coroutines.CoroutineScope

internal class LanguageChangeContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {
    @Composable
    operator fun invoke() {
        LanguageChangeDialog(coroutineScope = scope, modalBottomSheetState = sheetState)
    }
}
