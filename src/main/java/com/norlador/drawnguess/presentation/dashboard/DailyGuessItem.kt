/*
 * Draws one tappable card for a daily guess. A cropped background image fills a bordered, rounded
 * card, and a column on top stacks a highlighted question mark, the day name and the
 * month-and-date text. Card size follows the screen dimensions, while fonts and spacing use fixed
 * sp and dp values, so the text does not scale with the card. A preview renders the card with
 * sample strings.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.accentFontFamily
import com.norlador.drawnguess.ui.theme.highlightColor
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.textColor
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlin.math.max
import kotlin.math.min

/**
 * Both strings are shown exactly as given, and onClick runs on every tap anywhere on the card.
 */
@Composable
fun DailyGuessItem(dayName: String, monthWithDate: String, onClick: () -> Unit) {
    // Width uses the longer screen side and height the shorter, so the card keeps the same
    // proportions in either orientation. For a 1080 by 2400 screen at density 3.0, it is
    // 2400*0.5/3 = 400 dp wide and 1080*0.15/3 = 54 dp high. The click modifier comes after the
    // size, so it covers that whole area.
    Card(
        modifier = Modifier
            .width((max(screenWidth, screenHeight) * (0.5f) / screenDensity).dp)
            .height((min(screenWidth, screenHeight) * 0.15f / screenDensity).dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(15.dp),
        border = BorderStroke(3.dp, Color.Black),
    ) {
        // Box layers its children in order, so the image drawn first sits behind the column.
        Box(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // Crop scales the image to cover the whole card, trimming edges rather than leaving
            // empty bands.
            Image(
                painter = painterResource(R.drawable.bg_rect_corner),
                contentDescription = "bg rect corner",
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The column has no size modifier, so it wraps its rows and sits at the Box's
            // top-start corner. Centring applies only among its own rows.
            Column(
                verticalArrangement = Arrangement.spacedBy(13.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "?",
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = highlightColor,
                        fontSize = 35.sp,
                        letterSpacing = 0.35.em,
                        fontFamily = secondaryFontFamily,
                        fontWeight = FontWeight.W700,
                    ),
                )
                Text(
                    text = dayName,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = textColor,
                        fontSize = 15.sp,
                        letterSpacing = 0.35.em,
                        fontFamily = accentFontFamily,
                        fontWeight = FontWeight.W500,
                    ),
                )
                Text(
                    text = monthWithDate,
                    style = MaterialTheme.typography.labelLarge.copy(
                        color = textColor,
                        fontSize = 11.sp,
                        letterSpacing = 0.35.em,
                    ),
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewDailyGuessItem() {
    DailyGuessItem("Monday", "January 7", onClick = {})
}
