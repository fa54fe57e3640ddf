/*
 * Shows the terms-of-service page in a WebViewDialog titled from a string resource, passing
 * through the sheet state and coroutine scope supplied by the caller.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class TermsDialogContent(
    private val sheetState: SheetState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        val termsUrl = "https://www.studio.example/termsofuse"
        val termsTitle = stringResource(R.string.terms_of_service)
        // The trailing lambda is empty, so that callback has no added effect here.
        WebViewDialog(coroutineScope, sheetState, termsUrl, termsTitle) {}
    }
}
