/*
 * Paints a checkerboard of 10dp cells: color1 everywhere first, then color2 on alternate cells,
 * column by column.
 */
package com.raedapps.alwan.renderer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal fun DrawScope.drawTransparencyGrid(color1: Color, color2: Color) {
    drawRect(color1)
    val gridSize = Size(width = 10.dp.toPx(), height = 10.dp.toPx())
    var offset = Offset(x = 0f, y = 0f)
    // Each step covers a 2x2 block of cells; the two diagonal cells get color2.
    while (offset.x < size.width) {
        while (offset.y < size.height) {
            // A column or row starts whenever its origin is inside the canvas, so the last block
            // can run past the right or bottom edge.
            drawRect(color2, topLeft = offset, size = gridSize)
            drawRect(
                color2,
                topLeft = Offset(x = gridSize.width + offset.x, y = gridSize.height + offset.y),
                size = gridSize
            )
            offset = Offset(x = offset.x, y = offset.y + gridSize.height * 2)
        }
        // Move to the next column pair and restart at the top.
        offset = Offset(x = offset.x + gridSize.width * 2, y = 0f)
    }
}
