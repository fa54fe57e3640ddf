/*
 * Builds two styled texts from string resources, each restyling the first occurrence of one marker
 * character, then lays them out in a scaffolded lazy column with a large glyph and a button. The
 * headline goes in the first item, and the glyph, description and button share the second. All
 * gaps and side padding are worked out at composition from scaleWidth, scaleHeight and
 * scaleDensity rather than fixed dp values.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.component.VerticalSpacer
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.ui.theme.accentFontFamily
import com.norlador.drawnguess.ui.theme.highlightColor
import com.norlador.drawnguess.ui.theme.mutedColor
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.iconColor
import com.norlador.drawnguess.utils.scaleDensity
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth

/**
 * Used as a composable by invoking the object itself; it holds no state, so each composition
 * rebuilds both texts.
 */
object FeedSupportTeamScreenContent {
    @Composable
    operator fun invoke() {
        // desc is used here only to find the marker's index in the headline, and it is reassigned
        // to the description text before the second text is built.
        var desc = stringResource(id = R.string.f_support_visit_with_xs)
        val annot = with(AnnotatedString.Builder()) {
            withStyle(
                SpanStyle(
                    fontSize = 38.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = accentFontFamily
                )
            ) {
                // The builder is empty before this append, so an index found in desc is also that
                // character's position in the builder.
                append(stringResource(id = R.string.f_support_visit_with_xs))
                // indexOf gives -1 when the marker is absent, and then the whole headline keeps
                // the outer style; only the first occurrence is ever restyled.
                val idx = desc.indexOf("\ue28f")
                if (idx != -1) {
                    // The added span covers one character, from idx up to but not including idx +
                    // 1, and overrides colour, weight and family on top of the outer span; with
                    // the marker at index 5, only character 5 changes.
                    addStyle(
                        SpanStyle(
                            color = highlightColor,
                            fontSize = 38.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = secondaryFontFamily
                        ),
                        start = idx,
                        end = idx + 1
                    )
                }
            }
            toAnnotatedString()
        }
        // The description is read into desc so that the marker search below runs on the same text
        // that gets appended.
        desc = stringResource(id = R.string.f_support_are_you_purchase)
        // The paragraph style wraps the span style, so the 20sp line height applies to the whole
        // description while the span sets its font.
        val descAnnot = buildAnnotatedString {
            withStyle(
                ParagraphStyle(lineHeight = 20.sp)
            ) {
                withStyle(
                    SpanStyle(
                        color = mutedColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = primaryFontFamily
                    )
                ) {
                    append(desc)
                    val idx = desc.indexOf("\uf118")
                    if (idx != -1) {
                        // Unlike the headline, this override keeps the outer colour and size and
                        // changes only the weight and family of the marked character.
                        addStyle(
                            SpanStyle(
                                color = mutedColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = secondaryFontFamily
                            ),
                            start = idx,
                            end = idx + 1
                        )
                    }

                }

            }
        }
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The list is inset by the scaffold's content padding, it, and holds two items.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                // The gap is 5.5% of the smaller screen dimension; with 1080 and 2400 it is 1080 ×
                // 0.055 = 59.4 before VerticalSpacer applies scaleDensity.
                item {
                    // Vertical spacer sized from the screen dimensions
                    VerticalSpacer(minOf(scaleWidth, scaleHeight) * 0.055f, scaleDensity, Modifier)
                    Text(
                        text = annot,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        lineHeight = 48.sp
                    )
                }
                item {
                    VerticalSpacer(minOf(scaleWidth, scaleHeight) * 0.055f, scaleDensity, Modifier)
                    // A single glyph drawn at 195sp in secondaryFontFamily and coloured iconColor;
                    // its look comes from that font.
                    Text(
                        text = "\uF004",
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = iconColor,
                            fontSize = 195.sp,
                            fontWeight = FontWeight.Black,
                            fontFamily = secondaryFontFamily
                        )
                    )
                    VerticalSpacer(minOf(scaleWidth, scaleHeight) * 0.055f, scaleDensity, Modifier)
                    // Side padding is 8% of the larger dimension divided by scaleDensity, taken as
                    // dp; with 2400 and a density of 3, that is 2400 × 0.08 / 3 = 64dp on each
                    // side.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = (maxOf(
                                    scaleWidth,
                                    scaleHeight
                                ) * 0.08f / scaleDensity).dp,
                                end = (maxOf(
                                    scaleWidth,
                                    scaleHeight
                                ) * 0.08f / scaleDensity).dp
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = descAnnot,
                                textAlign = TextAlign.Center,
                                modifier = Modifier.fillMaxWidth(),
                            )
                            // A tighter gap of 3% of the smaller dimension separates the
                            // description from the button.
                            VerticalSpacer(minOf(scaleWidth, scaleHeight) * 0.03f, scaleDensity, Modifier)
                            CommonButtonComponent(
                                text = stringResource(id = R.string.btn_close),
                                onClick = { })
                        }
                    }
                }

            }

        }
    }
}
