/*
 * Draws a colour swatch circle with a black-and-white outline. It is enlarged by 1.4 when selected
 * and, when bounds leave room, nudged so its centre stays at least radius from every edge.
 */
package com.raedapps.alwan.renderer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal fun DrawScope.drawSelectionIndicator(
    offset: Offset,
    radius: Float,
    color: Color,
    isSelected: Boolean,
    bounds: Rect?
) {
    val bFinalRadius = if (isSelected) radius * 1.4f else radius
    val btempOffset = offset.let {
        when {
            // Clamping is skipped when bounds are missing or not wider and taller than the
            // diameter, since coerceIn could otherwise get an empty range.
            bounds != null && bounds.width > radius * 2 && bounds.height > radius * 2 -> {
                Offset(
                    x = it.x.coerceIn(bounds.left + radius, bounds.right - radius),
                    y = it.y.coerceIn(bounds.top + radius, bounds.bottom - radius),
                )
            }
            else -> it
        }
    }

    drawCircle(
        radius = bFinalRadius,
        color = color,
        center = btempOffset
    )
    drawCircle(
        radius = bFinalRadius,
        style = Stroke(width = 2.dp.toPx()),
        color = Color.Black,
        center = btempOffset
    )
    // The thinner white stroke sits over the centred black one, leaving a black rim on each side.
    drawCircle(
        radius = bFinalRadius,
        style = Stroke(width = 1.dp.toPx()),
        color = Color.White,
        center = btempOffset
    )
}
