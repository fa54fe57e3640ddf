/*
 * Builds a scaffold's body as a composable lambda that takes the scaffold's content padding and
 * shows a styled title, one large glyph, body text and two buttons in a scrolling list. Both texts
 * come from string resources and become annotated strings. In each one, a second span restyles a
 * single character when that character is present. Every gap and inset is a fraction of the
 * device's larger or smaller side divided by density, so the layout scales with the screen rather
 * than using fixed dp values.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.ui.theme.accentColor
import com.norlador.drawnguess.ui.theme.accentFontFamily
import com.norlador.drawnguess.ui.theme.bodyColor
import com.norlador.drawnguess.ui.theme.iconColor
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.deviceHeight
import com.norlador.drawnguess.utils.deviceWidth

/**
 * Typed as a composable lambda that takes PaddingValues, so ScaffoldPreview can pass it straight
 * to Scaffold as its content.
 */
@Suppress("FunctionNaming")
internal val ScaffoldContent = @Composable {
    // contentPadding is applied to the list before the screen-relative padding, so the content
    // first clears whatever space the scaffold reserves.
    contentPadding: PaddingValues ->

    val fontText = stringResource(R.string.page_title)
    // The whole title gets the bold accent style. The addStyle call below then lays a second span
    // over one character, and that later span supplies the character's color, weight and font.
    val styledText = buildAnnotatedString {
        withStyle(style = SpanStyle(
            color = Color.Unspecified,
            fontSize = 38.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = accentFontFamily
        )) {
            append(fontText)

            // indexOf returns only the first match, so any second copy keeps the title style. The
            // end of iconStart + 1 covers one UTF-16 unit: a match at index 10 styles the range
            // from 10 until 11.
            val iconStart = fontText.indexOf('\uF135')
            // When the resource string lacks the character, indexOf gives -1 and no extra span is
            // added.
            if (iconStart != -1) {
                // Give the icon its own color, weight and font
                addStyle(
                    style = SpanStyle(
                        color = accentColor,
                        fontSize = 38.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = secondaryFontFamily
                    ),
                    start = iconStart,
                    end = iconStart + 1
                )
            }
        }
    }

    val fontSubText = stringResource(R.string.page_body)
    val styledSubText = buildAnnotatedString {
        // The paragraph style wraps the span style, so the 20sp line height applies to the whole
        // 13sp body text over however many lines it wraps to.
        withStyle(style = ParagraphStyle(lineHeight = 20.sp)){
            withStyle(style = SpanStyle(
                color = bodyColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = primaryFontFamily
            )) {

                append(fontSubText)

                // This is the same single-character lookup as the title. Here the override keeps
                // bodyColor and 13sp and changes only the weight, to ExtraBold, and the font, to
                // the secondary family.
                val iconStart = fontSubText.indexOf('\uF118')
                if (iconStart != -1) {
                    // Give the icon its own weight and font
                    addStyle(
                        style = SpanStyle(
                            color = bodyColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = secondaryFontFamily
                        ),
                        start = iconStart,
                        end = iconStart + 1
                    )
                }
            }
        }
    }

    // Vertical sizes follow the larger screen side, horizontal ones the smaller side
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(
                top = (deviceWidth.coerceAtLeast(deviceHeight) * 0.02f / density).dp,
                start = (deviceWidth.coerceAtMost(deviceHeight) * 0.04f / density).dp,
                end = (deviceWidth.coerceAtMost(deviceHeight) * 0.04f / density).dp
            )
    ) {
        // Worked example for the padding: width 400, height 800 and density 2 give top = 800 *
        // 0.02 / 2 = 8dp and start = 400 * 0.04 / 2 = 8dp.
        item {
            // The top gap is 0.055 of the larger side: with height 800 and density 2 it is 22dp,
            // added on top of the list's own top padding.
            Spacer(modifier = Modifier.height((deviceWidth.coerceAtLeast(deviceHeight) * 0.055f / density).dp))

            // A 48sp line height gives the 38sp title extra room between lines if it wraps.
            Text(
                text = styledText,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                lineHeight = 48.sp
            )

        }
        // The glyph, body text and buttons share one item, so they scroll together as a single
        // block.
        item{
            Spacer(modifier = Modifier.height((deviceWidth.coerceAtLeast(deviceHeight) * 0.055f / density).dp))

            // One literal character is drawn at 195sp. Copying displayLarge keeps its other
            // settings and replaces only color, size, font and weight.
            Text(
                text = "\uf0f3",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.displayLarge.copy(
                    color = iconColor,
                    fontSize = 195.sp,
                    fontFamily = secondaryFontFamily,
                    fontWeight = FontWeight.Normal
                )
            )

            // This gap is 0.07 of the larger side: with 800 and density 2 it is 28dp.
            Spacer(modifier = Modifier.height((deviceWidth.coerceAtLeast(deviceHeight) * 0.07f / density).dp))

            // Side insets stack: 0.04 from the list, 0.08 here and 0.07 on the body text give 0.19
            // of the smaller side. With 400 and density 1, that is 76dp on each side.
            Box(
                modifier = Modifier
                    .padding(
                        start = (deviceWidth.coerceAtMost(deviceHeight) * 0.08f / density).dp,
                        end = (deviceWidth.coerceAtMost(deviceHeight) * 0.08f / density).dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The Column fills the Box and centers each child horizontally, so the text and
                // both buttons share one vertical axis.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // fillMaxWidth with TextAlign.Center centers each wrapped line within the
                    // width left after the stacked side insets.
                    Text(
                        text = styledSubText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = (deviceWidth.coerceAtMost(deviceHeight) * 0.07f / density).dp,
                            ),
                        textAlign = TextAlign.Center,
                    )

                    // This gap is 0.05 of the larger side: with 800 and density 2 it is 20dp
                    // between the body text and the first button.
                    Spacer(modifier = Modifier.height((deviceWidth.coerceAtLeast(deviceHeight) * 0.05f / density).dp))

                    CommonButtonComponent(
                        text = stringResource(R.string.button_title),
                        onClick = {
                        }
                    )

                    // The smallest gap, 0.01 of the larger side, gives 4dp with 800 and density 2.
                    Spacer(modifier = Modifier.height((deviceWidth.coerceAtLeast(deviceHeight) * 0.01f / density).dp))

                    Button(onClick = {  }) {

                    }
                }
            }

        }
    }
}
