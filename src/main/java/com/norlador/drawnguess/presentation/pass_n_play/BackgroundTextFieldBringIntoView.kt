/*
 * A suspending block that asks bringIntoViewRequester to scroll its target into view. It passes
 * null, so the target's whole bounds are used.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

class BackgroundTextFieldBringIntoView(
  private val bringIntoViewRequester: BringIntoViewRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bringIntoViewRequester.bringIntoView(null)
    }
}
