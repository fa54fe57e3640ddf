/*
 * Models a circle whose hit test counts edge points as inside: center (0,0), radius 5 contains
 * (3,4).
 */
package com.raedapps.alwan.model

import androidx.compose.ui.geometry.Offset
import kotlin.math.sqrt

internal data class Circle(val center: Offset, val radius: Float) {
    fun contains(offset: Offset): Boolean {
        val dx = center.x - offset.x
        val dy = center.y - offset.y
        return sqrt(dy * dy + dx * dx) <= radius
    }
}
