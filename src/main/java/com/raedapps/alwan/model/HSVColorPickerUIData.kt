/*
 * Lays out a square picker of side size: an outer circle filling it, an inner circle at 70% of
 * that radius, and a square saturation-value box centred in the inner circle.
 */
package com.raedapps.alwan.model

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos

internal class HSVColorPickerUIData(size: Int) {
    val outerCircle: Circle
    val innerCircle: Circle
    val saturationValueBounds: Rect

    init {
        val center = Offset(x = size / 2f, y = size / 2f)
        outerCircle = Circle(center, size / 2f)
        innerCircle = Circle(center, outerCircle.radius * 0.7f)
        // Half the side of a square inscribed in 95% of the inner circle.
        val boxSize = abs(cos(PI / 4) * (innerCircle.radius * .95f)).toFloat()
        saturationValueBounds = Rect(
            offset = center - Offset(x = boxSize, y = boxSize),
            size = Size(width = boxSize * 2f, height = boxSize * 2f)
        )
    }
}
