/*
 * Renders the body of a bottom sheet about the support team: a header row with a cancel label,
 * then a scrolling list with a large styled title, a big icon glyph, a subtitle and a confirm
 * button. The cancel label and the button both hide the sheet through the passed-in SheetState.
 * Because hide() suspends, each launches it on the caller's coroutine scope. The Hilt-provided
 * feed view model gets setShowFeedSupportTeam(0) from the button and again whenever this
 * composable leaves composition. Spacing is a fraction of the screen size divided by
 * screenDensity, and the header repeats the title once the list scrolls past its first item.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.accentFontFamily
import com.norlador.drawnguess.ui.theme.bodyTextColor
import com.norlador.drawnguess.ui.theme.highlightColor
import com.norlador.drawnguess.ui.theme.iconColor
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun FeedSupportTeamDialog(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState
) {
    val viewModel: FeedViewModel = hiltViewModel()
    // Keyed on Unit, so the effect starts once on entering composition and onDispose runs once on
    // leaving, not on recomposition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            viewModel.setShowFeedSupportTeam(0)
        }
    }
    DrawNGuessTheme {

        val strSupportTeamTitle = stringResource(id = R.string.string_feed_support_team_title)
        // pushStyle returns an index, and pop(index) closes that style together with any pushed
        // after it, so the bold accent font spans the whole title.
        val strTitle = buildAnnotatedString {
            val titleStyleIndex = pushStyle(
                SpanStyle(
                    fontWeight = FontWeight.Bold,
                    fontFamily = accentFontFamily
                )
            )
            try {
                // The title is the only text appended, so a character's position in the string
                // equals its position in the builder. For example, a glyph at index 5 is styled
                // over 5 until 6. Only the first occurrence gets the style, and nothing is added
                // when indexOf returns -1.
                append(strSupportTeamTitle)
                // Give the special glyph its own color and font
                strSupportTeamTitle.indexOf(
                    "\uE28F"
                ).takeIf { it != -1 }
                    ?.let { glyphIndex ->
                        addStyle(
                            style = SpanStyle(
                                color = highlightColor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = secondaryFontFamily,
                            ),
                            start = glyphIndex,
                            end = glyphIndex + 1
                        )
                    }
            } finally {
                // Runs in finally so the push is always matched by a pop, even if append or
                // addStyle throws.
                pop(titleStyleIndex)
            }
        }

        val strSupportTeamSubtitle = stringResource(id = R.string.string_feed_support_team_subtitle)
        // A paragraph style with a 20 sp line height wraps a span style for colour, size and font.
        // The two are pushed outer first and popped inner first.
        val subTitle = buildAnnotatedString {
            val paragraphStyleIndex = pushStyle(
                ParagraphStyle(
                    lineHeight = 20.sp
                )
            )
            try {
                val spanStyleIndex = pushStyle(
                    SpanStyle(
                        color = bodyTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = primaryFontFamily
                    )
                )
                try {
                    append(strSupportTeamSubtitle)
                    // Same lookup as in the title, for a different glyph and only its first
                    // occurrence. This style changes weight and font, while colour and size repeat
                    // the surrounding span.
                    strSupportTeamSubtitle.indexOf(
                        "\uF118"
                    ).takeIf { it != -1 }
                        ?.let { glyphIndex ->
                            addStyle(
                                style = SpanStyle(
                                    color = bodyTextColor,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = secondaryFontFamily,
                                ),
                                start = glyphIndex,
                                end = glyphIndex + 1
                            )
                        }
                } finally {
                    // The inner span is popped before the outer paragraph, reversing the push
                    // order.
                    pop(spanStyleIndex)
                }
            } finally {
                pop(paragraphStyleIndex)
            }
        }

        val listState = rememberLazyListState()
        // Reading through derivedStateOf means this scope recomposes only when the index value
        // changes, not on every pixel of scroll offset.
        val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }

        // Horizontal padding follows the shorter screen side, top padding the longer one
        val paddingPercentage = 0.04f
        // With width 1080, height 2400 and density 3, the side padding is 1080 × 0.04 / 3 = 14.4
        // dp. The top padding is 2400 × 0.02 / 3 = 16 dp.
        val horizontalPadding = (screenWidth.coerceAtMost(screenHeight) * paddingPercentage / screenDensity).dp
        val topPadding = (screenWidth.coerceAtLeast(screenHeight) * (paddingPercentage / 2) / screenDensity).dp
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = horizontalPadding, top = topPadding, end = horizontalPadding),
            horizontalAlignment = Alignment.Start
        ) {
            // The Box stacks the compact title and the cancel label at the same spot. The label is
            // drawn last, so it sits on top and still receives clicks.
            Box {
                // Item 0 holds the large title, so the compact copy appears only after that item
                // has fully scrolled away. While it is partly visible the index is still 0.
                if (firstVisibleIndex > 0) {
                    val hSmall = MaterialTheme.typography.displayLarge.copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                            .align(Alignment.Center),
                        text = strTitle,
                        textAlign = TextAlign.Center,
                        style = hSmall
                    )
                }
                val strCancel = stringResource(id = R.string.cancel)
                val cancelStyle = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 15.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = strCancel,
                    modifier = Modifier
                        .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                        .clickable {
                            // This path makes no view-model call of its own; only the
                            // DisposableEffect's onDispose reaches the view model from here.
                            coroutineScope.launch {
                                modalBottomSheetState.hide()
                            }
                        },
                    style = cancelStyle
                )
            }
            // Shares listState with the header check above, which is what links scrolling to the
            // compact title.
            LazyColumn(state = listState) {
                item {
                    // Spacing is 0.055 of the longer side: with height 2400 and density 3, that
                    // gives 2400 × 0.055 / 3 = 44 dp.
                    Spacer(
                        modifier = Modifier
                            .height(
                                (screenWidth.coerceAtLeast(screenHeight) * 0.055f / screenDensity).dp
                            )
                    )
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = strTitle,
                        textAlign = TextAlign.Center,
                        fontSize = 38.sp,
                        lineHeight = 48.sp
                    )
                }
                item {
                    Spacer(
                        modifier = Modifier
                            .height(
                                (screenWidth.coerceAtLeast(screenHeight) * 0.055f / screenDensity).dp
                            )
                    )
                    Text(
                        text = "\uf004",
                        modifier = Modifier
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displayLarge.copy(
                            color = iconColor,
                            fontSize = 195.sp,
                            fontFamily = secondaryFontFamily,
                            fontWeight = FontWeight.ExtraBold
                        )
                    )
                    Spacer(
                        modifier = Modifier
                            .height(
                                (screenWidth.coerceAtLeast(screenHeight) * 0.055f / screenDensity).dp
                            )
                    )
                    // The side inset is 0.08 of the shorter side: with width 1080 and density 3,
                    // that gives 28.8 dp on each side.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = (screenWidth.coerceAtMost(screenHeight) * 0.08f / screenDensity).dp,
                                end = (screenWidth.coerceAtMost(screenHeight) * 0.08f / screenDensity).dp
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // A LazyColumn item has an unbounded height constraint, so fillMaxSize
                        // only stretches this column to the item's width.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                text = subTitle,
                                textAlign = TextAlign.Center
                            )
                            // With height 2400 and density 3, this gap is 2400 × 0.03 / 3 = 24 dp.
                            Spacer(
                                modifier = Modifier
                                    .height(
                                        (screenWidth.coerceAtLeast(screenHeight) * 0.03f / screenDensity).dp
                                    )
                            )
                            val buttonText = stringResource(id = R.string.string_got_it)
                            CommonButtonComponent(
                                text = buttonText,
                                onClick = {
                                    coroutineScope.launch {
                                        // The view model is updated before hide() starts, so the
                                        // update stands even if the hide animation is cancelled.
                                        // onDispose repeats the same call later.
                                        viewModel.setShowFeedSupportTeam(0)
                                        modalBottomSheetState.hide()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
