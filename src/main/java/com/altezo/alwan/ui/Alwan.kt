package com.altezo.alwan.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.altezo.alwan.AlwanState
import com.altezo.alwan.event.handler.detectHueChangeEvent
import com.altezo.alwan.event.handler.detectSaturationValueChange
import com.altezo.alwan.model.HSVColorPickerUIData
import com.altezo.alwan.rememberAlwanState
import com.altezo.alwan.renderer.drawSaturationValue
import com.altezo.alwan.renderer.drawSelectionIndicator
import com.altezo.alwan.renderer.hueStops
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * A hue ring around a saturation/value square, with an optional alpha slider below. Every change
 * is written to [state] and reported as the resulting colour.
 */
@Composable
fun Alwan(
    onColorChanged: (Color) -> Unit,
    modifier: Modifier = Modifier,
    state: AlwanState = rememberAlwanState(Color.White),
    showAlphaSlider: Boolean = false,
) {
    val hsv = state.hsvState
    Column(modifier) {
        BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(1f)) {
            val ui = remember(constraints.maxWidth) { HSVColorPickerUIData(constraints.maxWidth) }
            Canvas(
                Modifier
                    .fillMaxSize()
                    .pointerInput(ui) {
                        // The ring runs against the pointer's angle, so the hue is 360 minus it.
                        detectHueChangeEvent(ui.outerCircle, ui.innerCircle, {}, { angle ->
                            hsv.value = hsv.value.copy(hue = 360f - angle)
                            onColorChanged(state.currentColor())
                        }, {})
                    }
                    .pointerInput(ui) {
                        detectSaturationValueChange(ui.saturationValueBounds, {}, { saturation, value ->
                            hsv.value = hsv.value.copy(saturation = saturation, value = value)
                            onColorChanged(state.currentColor())
                        }, {})
                    }
            ) {
                val ringWidth = ui.outerCircle.radius - ui.innerCircle.radius
                val ringRadius = ui.innerCircle.radius + ringWidth / 2
                drawCircle(
                    Brush.sweepGradient(*hueStops.sortedBy { it.first }.toTypedArray(), center = ui.outerCircle.center),
                    ringRadius, ui.outerCircle.center, style = Stroke(ringWidth)
                )
                val bounds = ui.saturationValueBounds
                drawSaturationValue(bounds, hsv.value.copy(saturation = 1f, value = 1f).toComposeColor())
                val angle = (360f - hsv.value.hue) * PI.toFloat() / 180f
                drawSelectionIndicator(
                    ui.outerCircle.center + Offset(ringRadius * cos(angle), ringRadius * sin(angle)),
                    ringWidth / 3, hsv.value.copy(saturation = 1f, value = 1f).toComposeColor(), false, null
                )
                drawSelectionIndicator(
                    Offset(bounds.left + hsv.value.saturation * bounds.width, bounds.bottom - hsv.value.value * bounds.height),
                    8.dp.toPx(), state.currentColor().copy(alpha = 1f), false, bounds
                )
            }
        }
        if (showAlphaSlider) {
            AlphaSlider(Modifier.fillMaxWidth().padding(top = 12.dp).height(24.dp), state.currentColor()) {
                state.alphaState.value = it
                onColorChanged(state.currentColor())
            }
        }
    }
}
