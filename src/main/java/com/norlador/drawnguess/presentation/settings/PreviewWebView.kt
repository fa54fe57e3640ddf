/*
 * Renders the web dialog in the IDE preview with a fresh sheet state, a coroutine scope bound to
 * the composition, an empty url and title, and a callback that does nothing.
 */
package com.norlador.drawnguess.presentation.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.tooling.preview.Preview
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showSystemUi = true)
@Composable
fun PreviewWebView() {
    // With partial expansion skipped, the sheet is either fully open or hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    DrawNGuessTheme {
        WebViewDialog(scope, sheetState, "", "") {}
    }
}
