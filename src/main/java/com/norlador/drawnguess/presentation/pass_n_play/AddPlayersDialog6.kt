/*
 * Re-invokes AddPlayersDialog with the arguments captured at construction. The incoming changed
 * value is ignored, and the call instead passes the stored flags with bit 1 set through
 * updateChangedFlags.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.norlador.drawnguess.MiInAppState
import kotlinx.coroutines.CoroutineScope

class AddPlayersDialog6(
  private val inAppState: MiInAppState,
  private val coroutineScope: CoroutineScope,
  private val sheetState: SheetState,
  private val onDismiss: () -> Unit,
  private val onConfirm: () -> Unit,
  private val flags: Int
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
        AddPlayersDialog(
            inAppState,
            coroutineScope,
            sheetState,
            onDismiss,
            onConfirm,
            composer,
            updateChangedFlags(flags or 1)
        )
  }
}
