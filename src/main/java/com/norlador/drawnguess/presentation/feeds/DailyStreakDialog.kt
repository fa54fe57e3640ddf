/*
 * Renders the content of a bottom sheet about the player's streaks: a close label, a heading,
 * explanatory texts, then a row of two streak tiles showing the current and best counts. The
 * caller owns the sheet state and the coroutine scope, and the close label uses both to hide
 * whichever sheet that state drives. Most padding, gaps and tile widths are fractions of
 * scaleWidth or scaleHeight divided by scaleDensity, so the layout follows the screen size rather
 * than fixed dp.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.dashboard.StreakItem
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.scaleDensity
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both counts are shown with toString(), so zero or negative values appear as given, and the
 * sheet's show and hide state is controlled only through modalBottomSheetState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DailyStreakDialog(
    currentStreak: Int,
    bestStreak: Int,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
) {
    DrawNGuessTheme {
        // Horizontal padding uses the longer side and top padding uses the shorter side; with
        // scaleWidth 1080, scaleHeight 2400 and scaleDensity 3, start and end become 2400 × 0.04 /
        // 3 = 32dp and top becomes 1080 × 0.02 / 3 = 7.2dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = (maxOf(scaleWidth, scaleHeight) * 0.04f / scaleDensity).dp,
                    top = (minOf(scaleWidth, scaleHeight) * 0.02f / scaleDensity).dp,
                    end = (maxOf(scaleWidth, scaleHeight) * 0.04f / scaleDensity).dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.label_close),
                modifier = Modifier
                    .padding(
                        top = 3.dp,
                        end = 3.dp,
                        bottom = 3.dp,
                    )
                    .clickable {
                        // hide() is a suspend function that animates the sheet away, so it cannot
                        // be called from the click lambda directly and runs in the caller's scope
                        // instead.
                        coroutineScope.launch {
                            modalBottomSheetState.hide()
                        }
                    },
                style = MaterialTheme.typography.labelLarge.copy(
                    fontSize = 15.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                )
            )

            // Section gaps take 2.5% of the shorter side, which is 9dp with the sample numbers
            // above, whichever way the screen is turned.
            Spacer(
                modifier = Modifier.height((minOf(scaleWidth, scaleHeight) * 0.025f / scaleDensity).dp)
            )

            Text(
                text = stringResource(R.string.your_streaks),
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(
                modifier = Modifier.height((minOf(scaleWidth, scaleHeight) * 0.025f / scaleDensity).dp)
            )

            Text(
                text = stringResource(R.string.text_your_current_streak),
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
            )

            // The gap between a heading and its body text is smaller than the gaps between
            // sections: 0.008 here against 0.025 elsewhere.
            Spacer(
                modifier = Modifier.height((minOf(scaleWidth, scaleHeight) * 0.008f / scaleDensity).dp)
            )

            // The extra end padding of 5% of the longer side narrows this paragraph beyond the
            // column padding, so it wraps earlier.
            Text(
                text = stringResource(R.string.text_current_streak),
                modifier = Modifier.padding(
                    end = (maxOf(scaleWidth, scaleHeight) * 0.05f / scaleDensity).dp,
                ),
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Light,
                    lineHeight = 20.sp
                )
            )

            Spacer(
                modifier = Modifier.height((minOf(scaleWidth, scaleHeight) * 0.025f / scaleDensity).dp)
            )

            Text(
                text = stringResource(R.string.text_your_best_streak),
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
            )

            // This gap uses 0.01 rather than the 0.008 above the current-streak text, leaving
            // slightly more room before the tiles.
            Spacer(
                modifier = Modifier.height((minOf(scaleWidth, scaleHeight) * 0.01f / scaleDensity).dp)
            )

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Two items at 0.31 plus the 0.015 gap take 63.5% of the shorter side.
                StreakItem(
                    count = currentStreak.toString(),
                    label = stringResource(R.string.current_streak),
                    icon = "\uF0E7",
                    width = (minOf(scaleWidth, scaleHeight) * 0.31f / scaleDensity).dp,
                    onClick = {}
                )

                // With a 1080-pixel shorter side and a density of 3, each tile is 111.6dp wide and
                // this gap is 5.4dp.
                Spacer(
                    modifier = Modifier.width((minOf(scaleWidth, scaleHeight) * 0.015f / scaleDensity).dp)
                )

                StreakItem(
                    count = bestStreak.toString(),
                    label = stringResource(R.string.best_streak),
                    icon = "\uF0E7 \uF0E7",
                    width = (minOf(scaleWidth, scaleHeight) * 0.31f / scaleDensity).dp,
                    onClick = {}
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun PreviewDailyStreak() {
    // skipPartiallyExpanded = true gives the preview a state with no half-open step, and the scope
    // is remembered so the close click has somewhere to launch hide().
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    DrawNGuessTheme {
        // Sample counts of 6 and 36 let the preview show the tiles with single-digit and two-digit
        // values.
        DailyStreakDialog(
            currentStreak = 6,
            bestStreak = 36,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
        )
    }
}
