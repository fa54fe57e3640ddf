/*
 * Turns single-pointer drags on the ring between two circles into hue angles in degrees. A gesture
 * starts only when one pointer goes down inside the outer circle and outside the inner one. It
 * then calls onTap and reports the pointer's angle around the outer circle's center for the down
 * and each later event. It calls onRelease when a lone non-move event ends the gesture.
 */
package com.raedapps.alwan.event.handler

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import com.raedapps.alwan.ktx.consumeFirstChange
import com.raedapps.alwan.ktx.firstPointerPosition
import com.raedapps.alwan.ktx.pointerCount
import com.raedapps.alwan.model.Circle
import kotlin.math.PI
import kotlin.math.atan

internal suspend fun PointerInputScope.detectHueChangeEvent(
    outerCircle: Circle,
    innerCircle: Circle,
    onTap: () -> Unit,
    onHueChanged: (Float) -> Unit,
    onRelease: () -> Unit
) {
    awaitPointerEventScope {

        fun notifyChange() {
            val offset = firstPointerPosition() - outerCircle.center

            val hue = when {
                // With y growing downward, a pointer straight below the center gives 90 and one
                // straight above gives 270; exactly at the center no hue is reported.
                offset.x == 0f && offset.y > 0 -> 90f
                offset.x == 0f && offset.y < 0 -> 270f
                offset.x == 0f -> null
                else -> {
                    // atan gives -90..90, so the quadrant shifts bring it into 0..360: offset (-1,
                    // 1) gives -45 + 180 = 135, and offset (1, -1) gives -45 + 360 = 315.
                    var angle = atan((offset.y / offset.x).toDouble()).toFloat() * 180 / PI.toFloat()
                    when {
                        (offset.x > 0) && (offset.y >= 0) -> angle // I quad
                        ((offset.x < 0) && (offset.y >= 0)) || ((offset.x < 0) && (offset.y < 0)) -> angle + 180 // II & III quad
                        ((offset.x > 0) && (offset.y < 0)) -> angle + 360 // IV quad
                        else -> {
                            throw RuntimeException()
                        }
                    }
                }
            }
            // The change is consumed even when no hue is reported.
            consumeFirstChange()
            if (hue != null) {
                onHueChanged(hue.toFloat())
            }
        }

        while (true) {
            awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Main)

            if (pointerCount() == 1) {
                val pointerPosition = firstPointerPosition()

                if (outerCircle.contains(pointerPosition) && !innerCircle.contains(pointerPosition)) {
                    onTap()
                    notifyChange()
                    awaitPointerEvent(PointerEventPass.Main)
                    while (
                        currentEvent.changes.size != 1 ||
                        currentEvent.type == PointerEventType.Move
                    ) {
                        notifyChange()
                        awaitPointerEvent(PointerEventPass.Main)
                    }
                    onRelease()
                }
            }
        }
    }
}
