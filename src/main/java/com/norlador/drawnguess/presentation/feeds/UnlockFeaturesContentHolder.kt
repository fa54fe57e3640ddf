/*
 * Builds the unlock-features page as one composable lambda that a Scaffold fills with its inner
 * padding. Feed items come from a Hilt FeedViewModel scoped to the current ViewModelStoreOwner.
 * Their LiveData is observed as state, so each emission recomposes both scrolling rows. The page
 * is a weighted upper column (a heading, a centered title and a marquee of two item rows) above a
 * fixed-height bottom block with two small texts around a button. Every dimension is computed from
 * screen pixels and density: the shorter side for widths, the longer for heights. Composing it
 * without a ViewModelStoreOwner throws IllegalStateException.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeightPx
import com.norlador.drawnguess.utils.screenWidthPx

/**
 * basicMarquee is an experimental Foundation API, so this opt-in is required for the scrolling row
 * below.
 */
@OptIn(ExperimentalFoundationApi::class)
object UnlockFeaturesContentHolder {
    /**
     * Receives the inner padding from the enclosing Scaffold and applies it to the outer Column.
     */
    val unlockFeaturesContentLambda: @Composable (PaddingValues) -> Unit = { contentPadding ->
        // The ViewModelStoreOwner of this composition
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        if (viewModelStoreOwner == null) throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

        // The FeedViewModel from Hilt, bound to that owner's lifecycle
        val feedViewModel = hiltViewModel<FeedViewModel>(viewModelStoreOwner)

        // Observes the view model's feed items
        val feedItems by feedViewModel.feedItems.observeAsState(emptyList())

        // The result's dispose runs when this content leaves composition.
        DisposableEffect(Unit) { FeedUnlockFeaturesDisposeResult() }

        Column(
            Modifier.fillMaxSize().padding(contentPadding),
            Arrangement.SpaceBetween,
            Alignment.Start
        ) {
            // Weight 1f gives this column all height the bottom Box leaves over, which keeps the
            // Box pinned to the bottom.
            Column(Modifier.weight(1f)) {
                // Every size here is a fraction of screen pixels divided by density, giving dp.
                // Horizontal values use the shorter side and vertical ones the longer, so they
                // stay the same after rotation; e.g. 1080 px × 0.04 / 2.75 ≈ 15.7 dp.
                Text(
                    text = stringResource(2131820581),
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .padding(start = (screenWidthPx.coerceAtMost(screenHeightPx) * 0.04f / screenDensity).dp)
                        .clickable { },
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal
                    )
                )
                // On a 2400 px tall screen at density 2.75 this gap is 2400 × 0.055 / 2.75 = 48
                // dp.
                Spacer(Modifier.height((screenWidthPx.coerceAtLeast(screenHeightPx) * 0.055f / screenDensity).dp))
                // fillMaxWidth is what lets TextAlign.Center center the title. A wrap-content Text
                // would sit at the left under the column's start alignment.
                Text(
                    text = stringResource(2131820963),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displayLarge
                )
                // On a 2400 px tall screen at density 2.75, this gap is 2400 × 0.035 / 2.75 ≈ 30.5
                // dp.
                Spacer(Modifier.height((screenWidthPx.coerceAtLeast(screenHeightPx) * 0.035f / screenDensity).dp))
                // Two rows of items scroll sideways; the second is reversed
                Row(
                    Modifier
                        .fillMaxWidth()
                        .basicMarquee()
                        .padding(start = (screenWidthPx.coerceAtMost(screenHeightPx) * 0.04f / screenDensity).dp)
                ) {
                    // Both rows sit in one column, so they scroll together inside the single
                    // marquee.
                    Column {
                        // The start padding comes after basicMarquee in the modifier chain, so it
                        // is part of the moving content and scrolls away with the items. The
                        // marquee only moves when its content is wider than the row.
                        Row {
                            // The list starts empty until the LiveData emits, so at first both
                            // rows render nothing.
                            feedItems.forEachIndexed { index, item ->
                                FeedDesComponent(item.feedIcon, item.iconText, stringResource(item.actionText))
                                // Gaps go only between items, never after the last one.
                                if (index != feedItems.size - 1) {
                                    // At 1080 px and density 2.75, each gap is 1080 × 0.01 / 2.75
                                    // ≈ 3.9 dp, and n items get n − 1 gaps.
                                    Spacer(Modifier.width((screenWidthPx.coerceAtMost(screenHeightPx) * 0.01f / screenDensity).dp))
                                }
                            }
                        }
                        // The vertical gap between the two rows is 2400 × 0.01 / 2.75 ≈ 8.7 dp.
                        Spacer(Modifier.height((screenWidthPx.coerceAtLeast(screenHeightPx) * 0.01f / screenDensity).dp))
                        // Each item in this row has a spacer before it and, unless it is last, one
                        // after it, so neighbours are split by two 0.01 gaps. With the numbers
                        // above, that is 43.2 dp before the first item and about 7.9 dp between
                        // items, twice the first row's spacing. An empty list leaves the row
                        // empty.
                        Row {
                            // The second row shows the items in reverse and opens with a wider
                            // 0.11 leading gap, so its items sit offset from the first row.
                            feedItems.reversed().forEachIndexed { index, item ->
                                Spacer(
                                    Modifier.width(
                                        if (index == 0) {
                                            (screenWidthPx.coerceAtMost(screenHeightPx) * 0.11f / screenDensity).dp
                                        } else {
                                            (screenWidthPx.coerceAtMost(screenHeightPx) * 0.01f / screenDensity).dp
                                        }
                                    )
                                )
                                // actionText is a string resource id resolved at composition,
                                // while feedIcon and iconText are passed through unchanged.
                                FeedDesComponent(item.feedIcon, item.iconText, stringResource(item.actionText))
                                // The reversed list has the same size, so feedItems.size - 1 still
                                // marks its last item.
                                if (index != feedItems.size - 1) {
                                    Spacer(Modifier.width((screenWidthPx.coerceAtMost(screenHeightPx) * 0.01f / screenDensity).dp))
                                }
                            }
                        }
                    }
                }
            }
            // The bottom block is 0.24 of the longer side tall, e.g. 2400 px × 0.24 / 2.75 ≈ 209
            // dp, with its contents aligned to its bottom edge.
            Box(
                modifier = Modifier
                    .height((screenWidthPx.coerceAtLeast(screenHeightPx) * 0.24f / screenDensity).dp)
                    .padding(
                        start = (screenWidthPx.coerceAtMost(screenHeightPx) * 0.08f / screenDensity).dp,
                        end = (screenWidthPx.coerceAtMost(screenHeightPx) * 0.08f / screenDensity).dp
                    ),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The Box is 2400 × 0.24 / 2.75 ≈ 209 dp tall with 1080 × 0.08 / 2.75 ≈ 31.4 dp of
                // padding per side. This column sits 2400 × 0.05 / 2.75 ≈ 43.6 dp above the Box's
                // bottom edge and centers its children horizontally.
                Column(
                    modifier = Modifier.padding(bottom = (screenWidthPx.coerceAtLeast(screenHeightPx) * 0.05f / screenDensity).dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This is the upper note. The lower one at the end uses the identical 12 sp
                    // Medium bodySmall style.
                    Text(
                        text = stringResource(2131820682),
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontStyle = FontStyle.Normal
                        )
                    )
                    // This spacer and its twin below give the button equal room above and below,
                    // 2400 × 0.02 / 2.75 ≈ 17.5 dp each.
                    Spacer(Modifier.height((screenWidthPx.coerceAtLeast(screenHeightPx) * 0.02f / screenDensity).dp))
                    CommonButtonComponent(stringResource(2131820608)) { }
                    Spacer(Modifier.height((screenWidthPx.coerceAtLeast(screenHeightPx) * 0.02f / screenDensity).dp))
                    Text(
                        text = stringResource(2131820683),
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontStyle = FontStyle.Normal
                        )
                    )
                }
            }
        }
    }
}
