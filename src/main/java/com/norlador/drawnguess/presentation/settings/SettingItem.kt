/*
 * Draws one settings row: an icon glyph and a title that together form the tap target, plus a
 * switch at the far end when showSwitch is set. The row tap and the switch both call the same
 * onClick. The switch keeps its own checked state, seeded once from initialChecked, so a row tap
 * does not move the switch.
 */
package com.norlador.drawnguess.presentation.settings

import androidx.compose.runtime.Composable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.SwitchThumbColor
import com.norlador.drawnguess.ui.theme.SwitchTrackColor
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

val itemLambda: @Composable (() -> Unit) =
    {
    }

/**
 * initialChecked is read only on first composition because remember has no key. Later values are
 * ignored while the item stays in the composition.
 */
@Composable
fun SettingItem(
    iconText: String,
    title: String,
    showSwitch: Boolean = false,
    initialChecked: Boolean = true,
    onClick: () -> Unit
) {
    val checkedState = remember { mutableStateOf(initialChecked) }
    DrawNGuessTheme {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Only this inner row, icon plus title, responds to taps. The switch area to its right
            // handles its own input.
            Row(
                modifier = Modifier
                    .clickable { onClick() }
                    // Vertical padding scaled to the screen size
                    .padding(
                        vertical = (screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The icon is plain text in the secondary family at 22sp inside a fixed 28dp
                // height, so the glyph depends on that font.
                Text(
                    text = iconText,
                    modifier = Modifier.height(28.dp),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontFamily = secondaryFontFamily,
                        fontSize = 22.sp,
                        fontStyle = FontStyle.Normal
                    ),
                    textAlign = TextAlign.Center
                )
                // The title gets 3dp all round plus a start gap of 2% of the shorter side. For
                // example, 1080 px at density 3 adds 7.2dp.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(3.dp)
                        .padding(
                            start = (screenWidth.coerceAtMost(screenHeight) * 0.02f / screenDensity).dp
                        ),
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = 15.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal
                    )
                )
            }

            if (showSwitch) {
                // onCheckedChange calls onClick before storing the new value, and callers receive
                // no Boolean. In the positional SwitchColors, the first two entries colour the
                // checked thumb and track, Gray and the 10% black colour the unchecked thumb and
                // track, and every disabled colour is transparent.
                Switch(
                    checked = checkedState.value,
                    onCheckedChange = {
                        onClick()
                        checkedState.value = it
                    }, colors = SwitchColors(
                        SwitchThumbColor,
                        SwitchTrackColor,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Gray,
                        Color.Black.copy(alpha = 0.1f),
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent
                    ), thumbContent = {

                    }
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewSettingItem() {
    // Uses the defaults, so the preview shows no switch.
    SettingItem(
        iconText = "\uf013",
        title = "General"
    ){}
}
