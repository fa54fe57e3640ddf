/*
 * Holds a color picker's state as an RSV color and an alpha, both observable Compose states,
 * seeded from an initial color and read back through currentColor.
 */
package com.raedapps.alwan

import android.graphics.Color as AndroidColor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.raedapps.alwan.model.RSVColor

data class AlwanState(val initialColor: Color) {
    val hsvState: MutableState<RSVColor>
    val alphaState: MutableState<Float>

    init {
        val color = initialColor
        val hsv = FloatArray(3)
        AndroidColor.colorToHSV(color.toArgb(), hsv)
        // HSV hue 60 times index maps to hueAngles at that index, so hue 30 becomes lerp(120, 0,
        // 0.5) = 60.
        hsvState = RSVColor.fromHsv(interpolateBetweenStops(hsv[0], hueStopsByIndex), hsv[1], hsv[2]).let {
            mutableStateOf(RSVColor(it))
        }
        alphaState = mutableStateOf(color.alpha)
    }

    fun currentColor(): Color = RSVColor.toComposeColor(hsvState.value.packedValue)
        .copy(alpha = alphaState.value)
}
