package com.norlador.drawnguess.presentation.feeds

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.textColor
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

/**
 * Draws one tile: an icon with a caption over it and a centered description under the caption.
 * Every size comes from the screen dimensions divided by density, so tiles keep their
 * proportions across devices.
 */
@Composable
fun FeedDesComponent(
    @DrawableRes iconResId: Int,
    iconText: String,
    desText: String
) = DrawNGuessTheme {
    // The square side is 30% of the shorter screen side. For example, with width 1080, height 2400
    // and density 2, this gives 1080 * 0.3 / 2 = 162.dp.
    val size =
        (screenWidth.coerceAtMost(screenHeight) * 0.3f / density).dp

    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // The height is 17% of the longer side (2400 * 0.17 / 2 = 204.dp in the same example). The
        // Box's fixed size caps the constraints passed down, so the image is never taller than the
        // tile.
        Image(
            painter = painterResource(iconResId),
            modifier = Modifier
                .fillMaxWidth()
                .height((screenWidth.coerceAtLeast(screenHeight) * 0.17f / density).dp),
            contentScale = ContentScale.Fit,
            contentDescription = null
        )

        // The Column comes after the Image inside the same Box, so it is drawn on top of the icon
        // and both are centered.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = iconText,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = textColor,
                    fontSize = 32.sp,
                    fontFamily = secondaryFontFamily,
                    fontStyle = FontStyle.Normal
                )
            )
            // The gap is 0.8% of the longer side, for example 2400 * 0.008 / 2 = 9.6.dp.
            Spacer(
                modifier = Modifier.height(
                    (screenWidth.coerceAtLeast(
                        screenHeight
                    ) * 0.008f / density).dp
                )
            )
            // These sizes are fixed in sp and not divided by density, unlike the tile, so the
            // text does not shrink with the box.
            Text(
                text = desText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp),
                color = textColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }

}

@Preview
@Composable
fun PreviewFeedDesComponent() {
    FeedDesComponent(
        // drawable resource id
        2131165311,
        "\uf017",
        "ADD\nTIME"
    )
}
