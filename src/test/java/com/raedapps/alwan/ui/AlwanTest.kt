/*
 * Places the Alwan picker in MainActivity, starting from green, and clicks at computed pixel
 * points while it reads the colour handed to the callback. The corners of the inner square set
 * saturation and value. A point on the ring sets the hue while the value picked earlier is kept.
 * Each check allows a small tolerance, because a click lands near a corner rather than exactly on
 * it.
 */
package com.raedapps.alwan.ui

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.raedapps.alwan.rememberAlwanState
import com.norlador.drawnguess.MainActivity
import kotlin.math.cos
import kotlin.math.PI
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlwanTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun theSquareSetsSaturationAndValueAndTheRingSetsTheHue() {
        var picked = Color.Unspecified
        rule.activity.setContent {
            Alwan({ picked = it }, Modifier.testTag("picker").size(300.dp), rememberAlwanState(Color.Green))
        }
        val picker = rule.onNodeWithTag("picker")
        // The side comes from the semantics node, so it is in pixels, and every offset below stays
        // in the same units whatever the density.
        val size = picker.fetchSemanticsNode().size.width.toFloat()
        val center = size / 2
        // Half the side of the saturation/value square, and the middle of the hue ring.
        val half = (cos(PI / 4) * size / 2 * 0.7 * 0.95).toFloat() * 0.95f
        // For 300 pixels this is 127.5, a radius that falls on the ring rather than inside the
        // square.
        val ring = size / 2 * 0.85f

        // Top right of the square: full saturation and value of the starting hue.
        picker.performTouchInput { click(Offset(center + half, center - half)) }
        assertEquals(1f, picked.green, 0.06f)
        assertEquals(0f, picked.blue, 0.06f)
        // Bottom left: no value, black.
        picker.performTouchInput { click(Offset(center - half, center + half)) }
        // Zero value makes every channel zero, so checking the largest channel covers all three.
        assertEquals(0f, maxOf(picked.red, picked.green, picked.blue), 0.06f)
        // Back to full value, then the ring at six o'clock: a violet blue.
        picker.performTouchInput { click(Offset(center + half, center - half)) }
        // Screen y grows downward, so six o'clock is straight below the centre.
        picker.performTouchInput { click(Offset(center, center + ring)) }
        assertEquals(1f, picked.blue, 0.06f)
        assertEquals(0f, picked.green, 0.06f)
        assertEquals(0.2f, picked.red, 0.1f)
    }
}
