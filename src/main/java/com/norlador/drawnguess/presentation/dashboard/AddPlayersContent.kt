/*
 * Adapts AddPlayersDialog so it can be called as a composable, using the scope, sheet states and
 * shared holders given at construction. Its play callback closes the category and time sheets,
 * waits, then opens the pass-and-play game screen with the held category and seconds.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.pass_n_play.AddPlayersDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The Ref holders are shared objects, so values written elsewhere after construction are still
 * seen here.
 */
@OptIn(ExperimentalMaterial3Api::class)
class AddPlayersContent(
    private val inAppState: MiInAppState?,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val unlockSheetState: SheetState,
    private val categorySheetState: SheetState,
    private val timeSheetState: SheetState,
    private val navController: NavHostController,
    private val categoryHolder: Ref.ObjectRef<String>,
    private val secondsHolder: Ref.IntRef,
) {
    @Composable
    operator fun invoke() {
        // The !! makes invoke() throw NullPointerException if inAppState was passed as null.
        AddPlayersDialog(
            miInAppState = inAppState!!,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            onOpenUnlockFeat = { scope.launch { unlockSheetState.show() } },
            onClickPlay = {
                scope.launch {
                    // hide() suspends until the sheet is hidden, so the two sheets close one after
                    // the other.
                    categorySheetState.hide()
                    timeSheetState.hide()
                    // The wait starts only after both hide() calls have returned.
                    delay(300)
                    // Navigation waits for that pause. categoryHolder and secondsHolder are read
                    // only at this point, so changes made during the wait are included.
                    navController.navigate(
                        route = Screen.PassNPlayGameScreen(
                            categoryHolder.element, secondsHolder.element
                        )
                    )
                }
            },
        )
    }
}
