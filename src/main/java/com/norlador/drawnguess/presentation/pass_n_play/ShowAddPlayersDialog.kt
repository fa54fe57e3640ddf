/*
 * Logs a message, then asks the in-app state to query Constants.productIds, passing a callback
 * that writes the Boolean it receives into visibleState.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.util.Log
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.utils.Constants

internal suspend fun showAddPlayersDialog(inAppState: MiInAppState, visibleState: MutableState<Boolean>) {
    Log.d("_DIALOG_VISIBLE___", "AddPlayersDialog VISIBLE ")
    inAppState.queryProducts(Constants.productIds, ValueStateSetter(visibleState))
}
