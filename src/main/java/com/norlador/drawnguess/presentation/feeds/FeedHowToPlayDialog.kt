/*
 * Fills a bottom sheet that explains the feed screen: a header row with a close action, then a
 * lazy list holding a title, four icon-title-description rows and an OK button. The caller owns
 * the SheetState and CoroutineScope, and this code only asks the sheet to hide through them. The
 * FeedViewModel is told, by passing 0 to setShowFeedHowToPlay, both when OK is tapped and when
 * this content leaves the composition. Sizes come from screenWidth, screenHeight and density: the
 * longer side sets horizontal padding and the shorter side sets vertical spacing.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.component.FeedItemComponent
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedHowToPlayDialog(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState
) {

    DrawNGuessTheme {

        // Resolved through Hilt from the nearest ViewModelStoreOwner, so the flag written below
        // goes to whatever FeedViewModel instance that owner holds.
        val feedViewModel = hiltViewModel<FeedViewModel>()

        val scrollState = rememberLazyListState()
        val currentTop by remember { derivedStateOf { scrollState.firstVisibleItemIndex } }

        // Once the sheet leaves the composition, it is not shown again
        DisposableEffect(Unit) {
            onDispose {
                feedViewModel.setShowFeedHowToPlay(0)
            }
        }

            // Dividing by density turns the pixel-based screen sizes into dp. For example, with
            // width 1080, height 2340 and density 3, start and end padding are 2340 * 0.04 / 3 =
            // 31.2dp and top padding is 1080 * 0.02 / 3 = 7.2dp.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = (screenWidth.coerceAtLeast(screenHeight) * 0.04f / density).dp,
                        end = (screenWidth.coerceAtLeast(screenHeight) * 0.04f / density).dp,
                        top = (screenWidth.coerceAtMost(screenHeight) * 0.02f / density).dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Both texts sit in one Box without their own offsets, so when the centered
                // message is shown it is drawn in the same area as the Close text at TopStart.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    if (currentTop > 0) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp)
                                .align(Alignment.Center),
                            text = stringResource(id = R.string.deactivated_ads_msg),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.displayLarge.copy(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }

                    Text(
                        modifier = Modifier
                            .padding(end = 3.dp, top = 3.dp, bottom = 3.dp)
                            .clickable {
                                // hide() is a suspend function that animates the sheet closed, so
                                // it must run in the caller's scope. This path does not write the
                                // flag itself and relies on the onDispose above.
                                coroutineScope.launch { modalBottomSheetState.hide() }
                            },
                        text = stringResource(id = R.string.close),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Medium,
                            fontStyle = FontStyle.Normal,
                            fontSize = 15.sp
                        ),
                    )
                }

                // The list has two items: the heading and one item that holds every row, spacer
                // and the button, so all of those are composed together as a single lazy entry.
                LazyColumn {
                    item {
                        Text(text = stringResource(id = R.string.how_to_play))
                    }
                    item {
                        // Each gap between rows is 3% of the shorter screen side. With the sizes
                        // above, that is 1080 * 0.03 / 3 = 10.8dp.
                        Spacer(modifier = Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.03f / density).dp))
                        // The first argument is a one-character string handed to FeedItemComponent
                        // unchanged. The title and description come from string resources, and the
                        // first two rows use Bold while the last two use SemiBold.
                        FeedItemComponent(
                            "\uf25A", stringResource(id = R.string.feed_like_title),
                            stringResource(id = R.string.feed_like_title_description),
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.03f / density).dp))
                        FeedItemComponent(
                            "\uf5DB", stringResource(id = R.string.authors_title),
                            stringResource(id = R.string.authors_title_description),
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.03f / density).dp))
                        FeedItemComponent(
                            "\uf1fc", stringResource(id = R.string.feed_draw_now_title),
                            stringResource(id = R.string.feed_draw_now_description),
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(modifier = Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.03f / density).dp))
                        FeedItemComponent(
                            "\uf091", stringResource(id = R.string.feed_guesses_title),
                            stringResource(id = R.string.feed_guesses_description),
                            fontWeight = FontWeight.SemiBold
                        )

                        // A larger gap of 8% of the shorter side, 28.8dp with the example sizes,
                        // sets the button apart from the rows.
                        Spacer(modifier = Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.08f / density).dp))

                        // Inset by 8% of the longer side on each side (62.4dp with the example
                        // sizes), which narrows the area the button can take.
                        Box(
                            modifier = Modifier.padding(
                                start = (screenWidth.coerceAtLeast(screenHeight) * 0.08f / density).dp,
                                end = (screenWidth.coerceAtLeast(screenHeight) * 0.08f / density).dp
                            ),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                CommonButtonComponent(
                                    text = stringResource(id = R.string.ok_label)
                                ) {
                                    // The flag is written before hide() starts, so the ViewModel
                                    // is updated even if the hide animation is cancelled. Once the
                                    // content is disposed, onDispose writes the same value again.
                                    coroutineScope.launch {
                                        feedViewModel.setShowFeedHowToPlay(0)
                                        modalBottomSheetState.hide()
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }
}

/**
 * Builds its own sheet state and coroutine scope because the dialog takes both from its caller
 * rather than creating them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun PreviewFeedHowToPlay() {
    // skipPartiallyExpanded = true leaves the sheet state without a half-expanded stop, so it
    // moves only between hidden and fully expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // The dialog applies DrawNGuessTheme again inside itself, so this outer wrapper only themes
    // anything placed around it.
    DrawNGuessTheme {
        FeedHowToPlayDialog(
            coroutineScope = coroutineScope,
            modalBottomSheetState = modalBottomSheetState
        )
    }
}
