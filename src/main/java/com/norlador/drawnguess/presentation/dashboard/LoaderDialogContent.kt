package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawing.dialog.LoaderDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wraps the dialog so it can be passed where a () -> Unit composable is expected. secondsHolder is
 * a shared Ref, so its current element is read each time drawing starts.
 */
@OptIn(ExperimentalMaterial3Api::class)
class LoaderDialogContent(
    private val sheetState: SheetState,
    private val visibleState: MutableState<Boolean>,
    private val navController: NavHostController,
    private val secondsHolder: Ref.IntRef,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        LoaderDialog(
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            onFinish = {
                scope.launch {
                    sheetState.hide()
                    // This runs only after sheetState.hide() returns. The navigate call below does
                    // not wait for this coroutine.
                    visibleState.value = false
                }
                navController.navigate(
                    Screen.PlayDrawingGameScreen(
                        secondsHolder.element
                    )
                )

            })
    }
}
