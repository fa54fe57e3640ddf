/*
 * Draws a fixed-size, clickable streak card: a cropped background image, with a count, a label and
 * an icon glyph stacked and centred on top. The caller supplies only the texts, the width and the
 * click handler. The height always comes from the screen helpers. Every text style is a copy of
 * the theme's displayLarge typography with its colour, size or font overridden.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.primaryTextColor
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryTextColor
import com.norlador.drawnguess.utils.scaleFactor
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

/**
 * Defaults are evaluated on each call. Width is 30% of the smaller screen dimension divided by
 * scaleFactor: with width 1080, height 2400 and scaleFactor 2.625, that is 1080*0.3/2.625 ≈ 123
 * dp.
 */
@Composable
fun StreakItem(
    count: String = "1",
    label: String = stringResource(id = R.string.q_dashboard_streak_item),
    icon: String = "\uf0e7",
    width: Dp = ((screenWidth.coerceAtMost(screenHeight) * 0.3f) / scaleFactor).dp,
    onClick: () -> Unit,
) {
    // Wrapping in the theme makes MaterialTheme.typography below resolve to this app's typography.
    DrawNGuessTheme {
        // Height is 15% of the larger dimension, so 2400*0.15/2.625 ≈ 137 dp with the numbers
        // above. Width uses the smaller dimension and height the larger, so rotating the screen
        // leaves the card size unchanged. Because clickable comes after the size modifiers, the
        // whole card responds to taps.
        Card(
            modifier = Modifier
                .width(width)
                .height(((screenWidth.coerceAtLeast(screenHeight) * 0.15f) / scaleFactor).dp)
                .clickable { onClick() },
            shape = RoundedCornerShape(15),
            border = BorderStroke(3.dp, Color.Black),
        ) {
            // Box draws later children above earlier ones, so the column of texts lies over the
            // background image.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The image is decorative, so it has no content description. Crop scales it to
                // cover the whole card and cuts off any overflow.
                Image(
                    painter = painterResource(id = R.drawable.streak_bg),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = count,
                        style = MaterialTheme.typography.displayLarge.copy(
                            color = primaryTextColor,
                        ),
                    )
                    Text(
                        text = label,
                        style = MaterialTheme.typography.displayLarge.copy(
                            color = secondaryTextColor,
                            fontSize = 12.sp
                        ),
                    )
                    // The icon is drawn in secondaryFontFamily at 24 sp with extra letter spacing,
                    // and the rest of its style comes from displayLarge.
                    Text(
                        text = icon,
                        style = MaterialTheme.typography.displayLarge.copy(
                            color = secondaryTextColor,
                            fontSize = 24.sp,
                            letterSpacing = 0.35.em,
                            fontFamily = secondaryFontFamily,
                            fontWeight = FontWeight.SemiBold
                        ),
                    )
                }
            }
        }
    }
}
