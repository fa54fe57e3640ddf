/*
 * Two composables draw the same game-mode tile: a background image stretched to fill a box, with a
 * centred bold title over a large icon glyph set in the secondary font. The RowScope overload
 * takes its width from the row's weight and sizes its gap from screen scale values. The plain
 * overload sizes itself from the screen unless a modifier is passed, and it accepts spacing and
 * text sizes as arguments. The preview places one tile inside a Row.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth

/**
 * Fixed text sizes are used here: a 26sp title with 30sp line height, and a 60sp icon. The gap
 * between them is the shorter screen side times 0.025, divided by density. For example, sides 1000
 * and 1600 at density 2 give 1000 × 0.025 / 2 = 12.5dp. No height is set, so the tile's height
 * comes from the row and its content.
 */
@Composable
fun RowScope.GameTypeComponent(
    imageRes: Int,
    title: String,
    fontAwesomeText: String,
    onClick: () -> Unit
) {
    // Because the theme is applied inside the tile, MaterialTheme.typography resolves to this
    // theme's styles whatever theme the caller uses. The plain overload has no such wrapper and
    // takes the caller's typography.
    DrawNGuessTheme {
        // weight(1f) divides the row's free width among weighted siblings by their weights, so
        // tiles with equal weights get equal widths.
        Box(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onClick) // Ensures Box fills the available width
        ) {
            // Background Image
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Content Column
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title
                Text(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    text = title,
                    style = MaterialTheme.typography.displayLarge
                        .copy(
                            fontSize = 26.sp,
                            lineHeight = 30.sp,
                            fontWeight = FontWeight.Bold
                        ),
                    textAlign = TextAlign.Center
                )

                // Spacer
                Spacer(modifier = Modifier.height((minOf(scaleWidth, scaleHeight) * 0.025.dp / density)))

                // Font Awesome Text
                Text(
                    text = fontAwesomeText,
                    style = MaterialTheme.typography.displayLarge.copy(
                        fontSize = 60.sp, // Adjust size as needed
                        fontFamily = secondaryFontFamily, // Use Font Awesome font family
                        fontWeight = FontWeight.Normal
                    )
                )
            }
        }
    }
}

/**
 * The spacerSize default is a raw dp number built from the shorter screen side times 0.01 over
 * density. With sides 1000 and 1600 at density 1 it is 10, and it is converted back with .dp
 * below. Defaults are evaluated at each call, so they follow the current scale values. The title's
 * line height stays 30sp whatever titleSize is. FillBounds stretches the image on each axis on its
 * own, so it can change the image's aspect ratio.
 */
@Composable
fun GameTypeComponent(
    imageRes: Int,
    title: String,
    fontAwesomeText: String,
    spacerSize: Float = (minOf(scaleWidth, scaleHeight) * 0.01.dp / density).value,
    titleSize: TextUnit = 26.sp,
    iconSize: TextUnit = 60.sp,
    modifier: Modifier? = null,
    onClick: () -> Unit
) {
    // A non-null modifier replaces this whole chain, so size, padding and the click handler then
    // come only from the caller. The height scales with the shorter screen side and the padding
    // with the longer one. With sides 1000 and 1600 and density 1, that gives 160dp of height
    // and 64dp of padding on each side.
    Box(
        modifier = modifier ?: Modifier
            .fillMaxWidth()
            .height((minOf(scaleWidth, scaleHeight) * 0.16.dp / density))
            .padding(horizontal = (maxOf(scaleWidth, scaleHeight) * 0.04.dp / density))
            .clickable(onClick = onClick)
    ) {
        // Background Image
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "bg image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // Content Column
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title
            Text(
                text = title,
                style = MaterialTheme.typography.displayLarge.copy(
                    fontSize = titleSize,
                    lineHeight = 30.sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.Center
            )

            // Spacer
            Spacer(modifier = Modifier.height(spacerSize.dp))

            // Font Awesome Text
            Text(
                text = fontAwesomeText,
                style = MaterialTheme.typography.displayLarge.copy(
                    fontSize = iconSize, // Adjust size as needed
                    fontFamily = secondaryFontFamily, // Use Font Awesome font family
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }
}

/**
 * The preview renders without a background, so only the image and text pixels are visible.
 */
@Preview(
    name = "Square Tablet",
    showBackground = false
)
@Composable
fun PreviewGameTypeComponent() {
    // The Row supplies the RowScope receiver that the weighted overload needs.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The call passes only the four required arguments and a no-op click handler.
        GameTypeComponent(
            imageRes = R.drawable.img_web,
            title = "Draw N\nGuess",
            fontAwesomeText = "",
            onClick = {}
        )
    }
}
