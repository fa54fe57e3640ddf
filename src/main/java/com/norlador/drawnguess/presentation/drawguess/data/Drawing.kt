/*
 * Holds one picture as its ordered list of float coordinate strokes.
 */
package com.norlador.drawnguess.presentation.drawguess.data

data class Drawing(val strokes: List<StrokeT>)
