/*
 * One straight drawing segment between two offsets, with its color and a stroke width defaulting
 * to 5 dp.
 */
package com.norlador.drawnguess.presentation.pass_n_play.data

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Line(
    val start: Offset,
    val end: Offset,
    val color: Color,
    val strokeWidth: Dp = 5.dp
)
