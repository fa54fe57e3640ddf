/*
 * Opens the terms of use page in a web view sheet, driven by the caller's scope and sheet state,
 * with a click callback that does nothing.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Displays the terms of use page from the guess drawing screen.
 */
@Composable
internal fun GuessDrawingTermsDialog(
    scope: CoroutineScope,
    sheetState: SheetState
) {
    // Resolved here because stringResource can only be called during composition.
    val pageTitle = stringResource(R.string.core_termsOfUse)

    WebViewDialog(
        coroutineScope = scope,
        modalBottomSheetState = sheetState,
        url = "https://www.studio.example/termsofuse",
        title = pageTitle,
        onClick = {}
    )
}
