/*
 * Decides on each global layout pass whether the soft keyboard is open and reports the result
 * through the callbacks.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(
    val contentView: View,
    val kbOpened: () -> Unit,
    val kbClosed: () -> Unit,
    val onKbGone: (Boolean) -> Unit,
    val keyboardWasOpen: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        val h = contentView.rootView.height
        // The keyboard counts as open when it hides more than 15% of the root view.
        val open = h - r.bottom > h * 0.15
        // Example: a 2000 px root with a visible bottom of 1400 hides 600 px, which is above the
        // 300 px threshold.
        if (open) {
            onKbGone(false)
            kbOpened()

        } else if (!keyboardWasOpen) {
            onKbGone(true)
            kbClosed()

        }
    }
}
