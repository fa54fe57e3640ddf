/*
 * Builds a phone-sized Compose preview that remembers bottom sheet state and a coroutine scope,
 * then draws inside the app theme.
 */
package com.norlador.drawnguess.presentation.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.tooling.preview.Preview
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

@Preview(
    device = "spec:width=412dp,height=915dp,dpi=420,isRound=false,chinSize=0dp,orientation=portrait"
)
/**
 * Needed because rememberModalBottomSheetState is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreviewSettings() {
    // The sheet has no half-open stop, so it is only ever hidden or fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    DrawNGuessTheme {

    }
}
