/*
 * Wraps the terms-of-use web view sheet as a composable lambda, driven by the given scope and
 * sheet state.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import kotlinx.coroutines.CoroutineScope

internal class TermsOfUseContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WebViewDialog(
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            url = "https://www.studio.example/termsofuse",
            title = stringResource(id = R.string.terms_of_use),
            onClick = {}
        )
    }
}
