/*
 * Wraps the guess-the-drawing dialog in a callable object. It reads the visibility flag during
 * composition, so the dialog follows that state. When the dialog finishes, it stores the chosen
 * seconds and navigates to the game screen from the given scope.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawguess.GuessDrawingDialog

import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The seconds value is held in a shared IntRef, so whoever holds the same ref sees the value
 * written on finish.
 */
class GuessDrawingDialogContent(
    val miInApp: MiInAppState,
    val scope: CoroutineScope,
    val sheetState: SheetState,
    val guessSheetVisible: MutableState<Boolean>,
    val seconds: Ref.IntRef,
    val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        GuessDrawingDialog(
            flag = guessSheetVisible.value, miInAppState = miInApp, coroutineScope = scope, modalBottomSheetState = sheetState,
            onFinish = { s ->
                seconds.element = s
                scope.launch { navController.navigate(Screen.GuessDrawingGameScreen(seconds = seconds.element)) }
            }
        )
    }
}
