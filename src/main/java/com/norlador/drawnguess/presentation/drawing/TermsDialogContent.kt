/*
 * Shows the terms of service in a web view dialog on the given sheet, titled with the localized
 * terms string; the trailing lambda passed to WebViewDialog is empty, so that callback does
 * nothing.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import kotlinx.coroutines.CoroutineScope

internal class TermsDialogContent(private val scope: CoroutineScope, private val sheetState: SheetState): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val termsText = stringResource(R.string.termsofservice)
        WebViewDialog(scope, sheetState, "https://www.legal.example/termsofuse", termsText) { }
    }
}
