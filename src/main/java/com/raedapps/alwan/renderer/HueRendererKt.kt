/*
 * Maps each hueStopsByAngle pair to a float position and a full-saturation, full-value colour at
 * that hue.
 */
package com.raedapps.alwan.renderer

import androidx.compose.ui.graphics.Color
import com.raedapps.alwan.hueStopsByAngle

internal val hueStops = hueStopsByAngle.map { it.first.toFloat() to Color.hsv(it.second.toFloat(), 1f, 1f) }.toTypedArray()
