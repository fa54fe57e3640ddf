/*
 * Registers a global layout listener on the activity's content view that watches for the keyboard,
 * sending keyboard-gone and keyboard-opened events to valueState and keyboard-closed events to
 * visibleState.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.view.View
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.MainActivity

internal suspend fun addPlayersLayoutListener(
    activity: MainActivity,
    visibleState: MutableState<Boolean>,
    valueState: MutableState<Boolean>,
) {
    // isDialogVisible takes the state's value once, at registration, so later changes to
    // visibleState do not reach the listener.
    val rootView = activity.findViewById<View>(android.R.id.content)
    // Watches layout changes of the activity's content view
    rootView.viewTreeObserver.addOnGlobalLayoutListener(
        KeyboardVisibilityListener(
            rootView = rootView,
            onKeyboardGone = KeyboardGoneHandler(valueState),
            onKeyboardOpened = KeyboardOpenedHandler(valueState),
            onKeyboardClosed = KeyboardClosedHandler(visibleState),
            isDialogVisible = visibleState.value
        )
    )
}
