/*
 * Turns single-pointer drags over the alpha bar into alpha values: each gesture calls onTap once,
 * then onAlphaChanged for the down and for every following event, then onRelease when a lone
 * non-move event ends it.
 */
package com.raedapps.alwan.event.handler

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import com.raedapps.alwan.ktx.consumeFirstChange
import com.raedapps.alwan.ktx.firstPointerPosition
import com.raedapps.alwan.ktx.pointerCount

internal suspend fun PointerInputScope.detectAlphaChangeEvent(
    onTap: () -> Unit,
    onAlphaChanged: (Float) -> Unit,
    onRelease: () -> Unit
) {
    awaitPointerEventScope {
        fun notifyChange() {
            // Horizontal position as a fraction of width, clamped to 0..1: x 150 on a 300 wide bar
            // gives 0.5, and x -20 gives 0.
            val newAlpha = firstPointerPosition().x / size.width
            val left = 0f; val right = 1f
            val alpha = when {
                newAlpha < left -> left
                newAlpha > right -> right
                else -> newAlpha
            }
            consumeFirstChange()
            onAlphaChanged(alpha)
        }

        while (true) {
            awaitFirstDown(true, pass = PointerEventPass.Main)
            // A down while other pointers are pressed starts nothing, and the loop waits for the
            // next down.
            if (pointerCount() == 1) {
                onTap()
                notifyChange()
                awaitPointerEvent(PointerEventPass.Main)
                while (currentEvent.changes.size != 1 ||
                    currentEvent.type == PointerEventType.Move) {
                    notifyChange()
                    awaitPointerEvent(PointerEventPass.Main)
                }
                onRelease()
            }
        }
    }
}
