/*
 * Draws a horizontal alpha slider for one color and reports alpha changes from touch input. A
 * rounded track shows a transparency grid under a gradient from the fully transparent to the fully
 * opaque color. An indicator sits at the x position matching the color's current alpha. Pointer
 * gestures go through detectAlphaChangeEvent: its first and last callbacks toggle a pressed flag
 * that the indicator drawing reads.
 */
package com.raedapps.alwan.ui

import androidx.compose.foundation.Canvas
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.raedapps.alwan.event.handler.detectAlphaChangeEvent
import com.raedapps.alwan.renderer.drawSelectionIndicator
import com.raedapps.alwan.renderer.drawTransparencyGrid

@Composable
fun AlphaSlider(
        modifier: Modifier,
        color: Color,
        onAlphaChanged: (Float) -> Unit,
) {
    // The grid colors come from the theme surface at half and full opacity, so the checkerboard
    // follows the current theme.
    val halfAlphaColor = MaterialTheme.colors.surface.copy(alpha = 0.5f)
    val fullAlphaColor = MaterialTheme.colors.surface.copy(alpha = 1f)
    // Remembered so it survives recomposition; reading it inside the Canvas draw block makes a
    // change redraw the indicator.
    val pressed = remember { mutableStateOf(false) }

    // Keying pointerInput on Unit keeps the same gesture detector running across recompositions
    // instead of restarting it.
    val alphaModifier = modifier.pointerInput(Unit) {
        detectAlphaChangeEvent(
            {
                pressed.value = true
            },
            onAlphaChanged,
            {
                pressed.value = false
            }
        )
    }
    Canvas(modifier = alphaModifier) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        clipRect(0f, 0f, canvasWidth, canvasHeight) {
            val rect = Rect(Offset.Zero, size)
            val cornerRadius = CornerRadius(6.dp.toPx(), 6.dp.toPx())
            val path = Path().also {
                it.addRoundRect(
                    RoundRect(
                        rect = rect,
                        cornerRadius = cornerRadius
                    )
                )
            }
            // Grid and gradient stay inside the rounded track
            clipPath(path) {
                drawTransparencyGrid(halfAlphaColor, fullAlphaColor)
                // Alpha runs linearly from 0 at the left edge to 1 at the right, matching the
                // indicator's x mapping below.
                val colors = arrayOf(
                    color.copy(alpha = 0f),
                    color.copy(alpha = 1f)
                )
                drawRect(
                    brush = Brush.horizontalGradient(colors.toList()),
                    topLeft = rect.topLeft,
                    size = rect.size
                )
            }

            // With a width of 200px and alpha 0.25, the indicator centre lands at x = 50,
            // vertically centred.
            drawSelectionIndicator(
                Offset(
                    x = size.width * color.alpha,
                    y = center.y
                ),
                12.dp.toPx(),
                color,
                pressed.value,
                Rect(Offset.Zero, size)
            )
        }
    }
}
