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
 * Players are read from the shared Refs when the start callback runs, not when this object is
 * built.
 */
@OptIn(ExperimentalMaterial3Api::class)
class AddPlayersContent(
    private val inAppState: MiInAppState?,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val sheetState2: SheetState,
    private val sheetState3: SheetState,
    private val sheetState4: SheetState,
    private val navController: NavHostController,
    private val selectedName: Ref.ObjectRef<String>,
    private val counter: Ref.IntRef,
) {
    @Composable
    operator fun invoke() {
        // inAppState must be non-null by the time this renders, or the !! throws.
        AddPlayersDialog(
            miInAppState = inAppState!!,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            onOpenUnlockFeat = { scope.launch { sheetState2.show() } },
            onClickPlay = {
                scope.launch {
                    // Both sheet calls finish in order before the 300 ms pause.
                    sheetState3.hide()
                    sheetState4.hide()
                    delay(300)
                    // Navigation waits for that pause. selectedName and counter are read only at
                    // this point, so changes made during the wait are included.
                    navController.navigate(
                        route = Screen.PassNPlayGameScreen(
                            selectedName.element, counter.element
                        )
                    )
                }
            },
        )
    }
}
