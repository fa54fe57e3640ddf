/*
 * Shows a WebViewDialog of the terms-of-use page, titled with a localized string. It passes along
 * the caller's coroutine scope and sheet state, and gives an empty lambda as the final callback.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import kotlinx.coroutines.CoroutineScope

class AddPlayersTermsDialog(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) {
    @Composable
    operator fun invoke() {
        WebViewDialog(coroutineScope, sheetState, "https://www.studio.example/termsofuse", stringResource(R.string.termsOfUse), { })
    }
}
