/*
 * Replays a drawing forever, advancing two shared index states one segment per animationSpeed
 * milliseconds, with 300 milliseconds between cycles; the loop ends only when its coroutine is
 * cancelled.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableIntState

import com.norlador.drawnguess.presentation.drawguess.data.Drawing

import kotlinx.coroutines.delay

suspend fun animatedDrawingCanvasAnimation(
    drawing: Drawing,
    animationSpeed: Long,
    strokeIndex: MutableIntState,
    pointIndex: MutableIntState
) {
    while (true) {
        (drawing.strokes.indices).forEach { strokeIdx ->
            val stroke = drawing.strokes[strokeIdx]

            (0 until stroke.x.size - 1).forEach { pointIdx ->
                // Update the current stroke and point indices
                strokeIndex.intValue = strokeIdx
                // Stores the count of segments drawn rather than the point index: a 4-point stroke
                // yields 1, 2, 3, and a stroke with fewer than two points is skipped.
                pointIndex.intValue = pointIdx + 1

                // Delay between drawing each point
                delay(animationSpeed)
            }
        }

        // Small delay between drawing cycles
        delay(300)
        strokeIndex.intValue = 0
        pointIndex.intValue = 0
    }
}
