/*
 * Turns a one-finger press and drag inside rect into saturation and value fractions. A down is
 * ignored unless exactly one pointer is down inside rect. Otherwise onPress fires, then onChange
 * fires for the down and for each later event, then onRelease fires once an event has a single
 * pointer and its type is not Move.
 */
package com.raedapps.alwan.event.handler

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import com.raedapps.alwan.ktx.consumeFirstChange
import com.raedapps.alwan.ktx.firstPointerPosition
import com.raedapps.alwan.ktx.pointerCount

internal suspend fun PointerInputScope.detectSaturationValueChange(
    rect: Rect,
    onPress: () -> Unit,
    onChange: (saturation: Float, value: Float) -> Unit,
    onRelease: () -> Unit
) {
    awaitPointerEventScope {
        while (true) {
            awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Main)
            fun updateSaturationValue() {
                // Saturation rises left to right and value rises bottom to top, both clamped to
                // 0..1; with left 10, bottom 110 and a rect 100 wide and 100 high, a touch at (60,
                // 35) gives 0.5 and 0.75.
                val saturation = ((firstPointerPosition().x - rect.left) / rect.width).coerceIn(0f, 1f)
                val value = ((rect.bottom - firstPointerPosition().y) / rect.height).coerceIn(0f, 1f)
                onChange(saturation, value)
                consumeFirstChange()
            }
            if (pointerCount() == 1 && rect.contains(firstPointerPosition())) {
                onPress()
                // Keep updating while the single pointer moves (or more than one pointer is down).
                do {
                    updateSaturationValue()
                    awaitPointerEvent(pass = PointerEventPass.Main)
                } while (pointerCount() != 1 || currentEvent.type == PointerEventType.Move)
                onRelease()
            }
        }
    }
}
