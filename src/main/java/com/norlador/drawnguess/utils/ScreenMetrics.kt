/*
 * Shares the window size and densities as process-wide mutable properties. The aliases below are
 * getters, so each read sees the latest value written. Before the first write, sizes read 0 and
 * densities read 1.
 */
package com.norlador.drawnguess.utils

// The window size in pixels and the display densities; MainActivity writes them on every
// composition. Layouts divide pixel sizes by the density to get dp.
var screenWidth: Int = 0
var screenHeight: Int = 0
var density: Float = 1f
var scaledDensity: Float = 1f

// The same values under the names that the layouts read.
val screenWidthPx get() = screenWidth
val screenHeightPx get() = screenHeight
val deviceWidth get() = screenWidth
val deviceHeight get() = screenHeight
val scaleWidth get() = screenWidth
val scaleHeight get() = screenHeight

val screenDensity get() = density
val scaleDensity get() = density
val scaleFactor get() = density
val scaleDivisor get() = density
