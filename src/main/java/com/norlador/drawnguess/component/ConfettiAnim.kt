/*
 * Draws 60 small rectangles whose random positions are fixed for the life of the composition. One
 * Animatable drives them all, running from 0 to 1 over 3 seconds, and each frame places every
 * piece from that value alone.
 */
package com.norlador.drawnguess.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.ui.theme.ColorDrawingFive
import com.norlador.drawnguess.ui.theme.ColorDrawingFour
import com.norlador.drawnguess.ui.theme.ColorDrawingOne
import com.norlador.drawnguess.ui.theme.ColorDrawingThree
import com.norlador.drawnguess.ui.theme.ColorDrawingTwo
import kotlin.math.sin
import kotlin.random.Random

private val confettiColors = listOf(ColorDrawingOne, ColorDrawingTwo, ColorDrawingThree, ColorDrawingFour, ColorDrawingFive)

/** One burst of confetti falling through the area of [modifier], once. */
@Composable
fun ConfettiAnim(modifier: Modifier) {
    // Each piece: x (fraction of the width), how far above the top it starts (fraction of the
    // height), its sway phase and its colour.
    val pieces = remember { List(60) { listOf(Random.nextFloat(), Random.nextFloat(), Random.nextFloat() * 6f) to confettiColors.random() } }
    // remember keeps the progress across recompositions, and LaunchedEffect(Unit) starts it once,
    // so the burst does not replay.
    val fall = remember { Animatable(0f) }
    LaunchedEffect(Unit) { fall.animateTo(1f, tween(3000, easing = LinearEasing)) }
    Canvas(modifier) {
        val piece = Size(8.dp.toPx(), 4.dp.toPx())
        pieces.forEach { (p, color) ->
            val (x, above, phase) = p
            // Each piece starts above the top by its offset and ends past the bottom. E.g. above
            // 0.5 gives y = -0.55 heights at value 0 and 1.1 heights at value 1.
            val y = (fall.value * (1f + above) - above) * size.height * 1.1f
            // x sways by up to 3% of the width, about two sine periods over the whole fall.
            drawRect(color, Offset((x + 0.03f * sin(fall.value * 12f + phase)) * size.width, y), piece)
        }
    }
}
