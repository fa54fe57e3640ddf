/*
 * Shows a modal prompt with a question above two equal square tiles placed side by side, and
 * reports which tile was tapped through the callback. The dialog keeps no state of its own. It
 * closes only if the caller stops composing it when the callback fires. Each tile stacks a large
 * glyph above a short label, and the two tiles differ only in the text they show and the number
 * they send.
 */
package com.norlador.drawnguess.component

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.borderColor

/**
 * Asks the user whether they enjoy the game. [onClickButton] receives 0 for the
 * complaint/suggestion choice and 1 for the good review choice.
 */
@Composable
fun EnjoyGuessDialog(onClickButton: (Int) -> Unit) {

    // The dismiss request is a no-op and outside taps never raise one, so a back press or a tap
    // outside leaves the dialog showing. A tile tap, answered by the caller removing the dialog,
    // is the only way out.
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnClickOutside = false)) {
        // The surface color is fixed to white rather than taken from the theme, so the card looks
        // the same in light and dark themes.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White
        ) {
            // The box centers the column within the surface's bounds.
            Box(
                contentAlignment = Alignment.Center,
            ) {
                // The 20 dp padding applies to every side of the content, so the tiles stay inset
                // from the card edge.
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The prompt fills the width and is centered. The 20 sp line height, set just
                    // above the 18 sp font size, keeps the lines close together when the prompt
                    // wraps.
                    Text(
                        text = stringResource(R.string.enjoying_guess),
                        modifier = Modifier
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 18.sp,
                            lineHeight = 20.sp,
                            fontWeight = FontWeight(500),
                        ),
                    )
                    // This spacer separates the prompt from the row of tiles.
                    Spacer(Modifier.height(20.dp))
                    // The 10 dp spacer is measured first, and the two weighted tiles then split
                    // the remaining width equally. For example, a 250 dp row gives each tile 120
                    // dp of width. The weights use up all the space, so SpaceEvenly has nothing
                    // left to spread.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The width comes from the weight and the height from aspectRatio(1f), so
                        // a 120 dp wide tile is also 120 dp tall. The whole square is clickable
                        // and sends 0.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f)
                                .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                                .clickable { onClickButton.invoke(0) },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The column is only as tall as its content, and the box's center
                            // alignment places it in the middle of the square.
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The glyph comes from a surrogate-pair escape and is drawn at 48
                                // sp with the default font family.
                                Text(
                                    text = "\uD83D\uDE14",
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodyLarge.copy(
                                        fontSize = 48.sp,
                                        fontFamily = FontFamily.Default,
                                        fontWeight = FontWeight(700),
                                    )
                                )
                                // This spacer separates the glyph from its label.
                                Spacer(Modifier.height(15.dp))
                                // The label fills the tile's width and is centered, so longer
                                // translated text wraps inside the tile's width.
                                Text(
                                    text = stringResource(R.string.complaint_suggection),
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight(500),
                                        lineHeight = 15.sp,
                                    ),
                                )
                            }
                        }
                        // This fixed gap between the tiles is taken out of the row width before
                        // the weights share out the rest.
                        Spacer(Modifier.width(10.dp))
                        // This tile repeats the first tile's sizing, border and layout, but its
                        // click sends 1 instead of 0.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1f)
                                .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                                .clickable { onClickButton.invoke(1) },
                            contentAlignment = Alignment.Center,
                        ) {
                            // This column centers its content in the square the same way the first
                            // tile's column does.
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The same 48 sp styling as the first glyph keeps the two tiles
                                // visually balanced.
                                Text(
                                    text = "\uD83D\uDE0A",
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodyLarge.copy(
                                        fontSize = 48.sp,
                                        fontFamily = FontFamily.Default,
                                        fontWeight = FontWeight(700),
                                    )
                                )
                                // This spacer separates the glyph from its label, matching the
                                // first tile.
                                Spacer(Modifier.height(15.dp))
                                // The label uses the same size and weight as the first label, so
                                // the tiles differ only in their text.
                                Text(
                                    text = stringResource(R.string.good_review),
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight(500),
                                        lineHeight = 15.sp,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
