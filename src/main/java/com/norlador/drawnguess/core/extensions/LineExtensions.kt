/*
 * Rasterises line segments onto a white bitmap. Coordinates are taken as pixels, while widths are
 * dp turned into pixels with density.
 */
package com.norlador.drawnguess.core.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import com.norlador.drawnguess.presentation.pass_n_play.data.Line

/** Draws [lines] in their colours and widths on a white bitmap of the canvas [size]. */
fun renderLinesToBitmap(lines: List<Line>, size: Size, density: Density): Bitmap {
    // Width and height are truncated to whole pixels; a side under 1 px becomes 0, which
    // createBitmap rejects with an exception.
    val bitmap = Bitmap.createBitmap(size.width.toInt(), size.height.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(android.graphics.Color.WHITE)
    // Round caps let consecutive segments join smoothly. The paint is reused, and only colour and
    // width change per line.
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    for (line in lines) {
        paint.color = line.color.toArgb()
        paint.strokeWidth = with(density) { line.strokeWidth.toPx() }
        canvas.drawLine(line.start.x, line.start.y, line.end.x, line.end.y, paint)
    }
    return bitmap
}
