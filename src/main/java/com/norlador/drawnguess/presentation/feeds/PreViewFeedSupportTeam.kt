/*
 * Preview entry point that supplies a remembered coroutine scope and a sheet state that skips the
 * partially expanded position. It then shows FeedSupportTeamDialog inside the app theme for the
 * IDE preview pane.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.tooling.preview.Preview
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

@Composable
@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
fun PreViewFeedSupportTeam(){
    val modalBottomSheetState = rememberModalBottomSheetState( skipPartiallyExpanded = true )
    val coroutineScope = rememberCoroutineScope()
    DrawNGuessTheme {
       FeedSupportTeamDialog(coroutineScope = coroutineScope, modalBottomSheetState = modalBottomSheetState)
    }
}
