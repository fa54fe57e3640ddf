/*
 * One stroke: parallel x and y float lists, paired by position.
 */
package com.norlador.drawnguess.presentation.drawguess.data

data class StrokeT(val x: MutableList<Float>, val y: MutableList<Float>)
