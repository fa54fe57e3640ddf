package com.altezo.alwan.renderer

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Saturation grows from left to right and value from bottom to top, over the fully saturated hue.
 */
internal fun DrawScope.drawSaturationValue(bounds: Rect, hueColor: Color) {
    drawRect(Brush.horizontalGradient(listOf(Color.White, hueColor), bounds.left, bounds.right), bounds.topLeft, bounds.size)
    drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black), bounds.top, bounds.bottom), bounds.topLeft, bounds.size)
}
