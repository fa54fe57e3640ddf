/*
 * Lays out one feed row: an icon glyph on the left, then a column with a title over a lighter
 * subtitle. A preview function renders one sample row. Horizontal sizes are computed from the
 * screen size and density values in utils, so spacing scales with the device. Font sizes stay
 * fixed in sp.
 */
package com.norlador.drawnguess.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeightPx
import com.norlador.drawnguess.utils.screenWidthPx

/**
 * The caller sets only the icon's weight through fontWeight; inside this function the title is
 * always SemiBold and the subtitle always Normal.
 */
@Composable
fun FeedItemComponent(
    feedIconText: String,
    title: String,
    subTitle: String,
    fontWeight: FontWeight
) {
    // The row is wrapped in DrawNGuessTheme, so MaterialTheme.typography below reads that theme's
    // styles. Example: on a 1080×2400 px screen at density 2.75 the smaller side is 1080, so the
    // row is 1080 × 0.71 / 2.75 ≈ 278.8 dp wide whatever the text length.
    DrawNGuessTheme {
        // Sizes are fractions of the smaller screen dimension, converted to dp
        Row(
            modifier = Modifier.width(
                (screenWidthPx.coerceAtMost(screenHeightPx) * 0.71f / screenDensity).dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer has no size of its own, so its start padding alone sets the gap before
            // the icon, 1080 × 0.02 / 2.75 ≈ 7.9 dp in the example above.
            Spacer(
                modifier = Modifier.padding(
                    start = (screenWidthPx.coerceAtMost(screenHeightPx) * 0.02f / screenDensity).dp
                )
            )
            // feedIconText is drawn as ordinary text in secondaryFontFamily at 26 sp, so the glyph
            // shown depends on that font.
            Text(
                text = feedIconText,
                style = MaterialTheme.typography.displayMedium.copy(
                    fontFamily = secondaryFontFamily,
                    fontSize = 26.sp,
                    fontWeight = fontWeight,
                )
            )
            // This start padding, about 19.6 dp in the example (1080 × 0.05 / 2.75), separates the
            // text column from the icon. The column gets whatever width the fixed-width row
            // leaves.
            Column(
                modifier = Modifier.padding(
                    start = (screenWidthPx.coerceAtMost(screenHeightPx) * 0.05f / screenDensity).dp
                ),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.displayMedium.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                )
                // A fixed 3 dp gap between title and subtitle, not scaled with the screen.
                Spacer(modifier = Modifier.size(size = 3.dp))
                // The 20 sp lineHeight keeps wrapped subtitle lines evenly spaced, a little above
                // the 15 sp font size.
                Text(
                    text = subTitle,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 15.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
        }
    }
}

/**
 * Renders one sample row with a bold icon for the IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun PreviewFeedItemComponent() {
    FeedItemComponent(
        feedIconText = "\uF25A",
        title = "Choose a Game Type",
        subTitle = "Play one of three Draw N Guess game types.",
        fontWeight = FontWeight.Bold,
    )
}
