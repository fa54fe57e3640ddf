/*
 * Supplies the dashboard's lazy-list content as a function of LazyListScope, so an instance can be
 * passed wherever a list-building lambda is expected. Each call adds three items in order: the
 * header content, the streak section, and a block of game-type cards with its title. The sheet
 * states, the shared sheetVisible flag and the coroutine scope come in through the constructor and
 * are handed to the card click handlers, which show their sheets from that scope. Spacing and
 * heights are fractions of the larger or smaller of scaleWidth and scaleHeight, divided by
 * scaleDensity before being read as dp.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.norlador.drawnguess.R
import com.norlador.drawnguess.utils.scaleDensity
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Items of the dashboard list; sizes are scaled from the screen dimensions.
class DashboardLazyListContent(
    val streakCount: State<Int>,
    val scope: CoroutineScope,
    val streakSheetState: SheetState,
    val guessSheetState: SheetState,
    private val optionsSheetState: SheetState,
    private val sheetVisible: MutableState<Boolean>,
    private val infoSheetState: SheetState,
    private val passNPlaySheetState: SheetState,
) : Function1<LazyListScope, Unit> {
    /**
     * Runs while the list is being built; item order here is the on-screen order.
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            ItemContent()
        }
        listScope.item {
            // The streak section gets the guess sheet as well as its own, so it can act on either.
            DashboardStreakSection(streakCount, scope, streakSheetState, guessSheetState).run { invoke() }
        }
        listScope.item {
            // The top gap uses the larger screen side, so it stays the same when the device is
            // rotated. With scaleWidth 1080, scaleHeight 2400 and scaleDensity 3 it is 2400 × 0.06
            // / 3 = 48 dp.
            Spacer(
                modifier = Modifier.height(
                    (max(
                        scaleWidth,
                        scaleHeight
                    ) * 0.06f / scaleDensity).dp
                )
            )
            // The same inset serves as the title's start padding and the row's horizontal padding,
            // which keeps the two lined up. With the numbers above, 2400 × 0.04 / 3 gives 32 dp.
            val pd = max(scaleWidth, scaleHeight) * 0.04f
            Text(
                text = stringResource(id = R.string.game_types),
                style = MaterialTheme.typography.displaySmall,
                modifier = Modifier.padding(
                    start = (pd / scaleDensity).dp,
                )
            )
            // The row height follows the smaller side, so the two cards keep their size in either
            // orientation. With the numbers above, 1080 × 0.29 / 3 gives about 104 dp.
            Row(
                modifier = Modifier
                    .height((min(scaleWidth, scaleHeight) * 0.29f / scaleDensity).dp)
                    .padding(top = (min(scaleWidth, scaleHeight) * 0.013f / scaleDensity).dp)
                    .padding(horizontal = (pd / scaleDensity).dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                GameTypeComponent(
                    R.drawable.draw_bg,
                    stringResource(R.string.reveal_a_drawing),
                    "\uf0ac",
                    onClick = DashboardSheetVisibleLaunch(optionsSheetState, sheetVisible, scope)
                )

                // Unlike the other cards, this one builds its launch block inline and passes it to
                // scope.launch.
                GameTypeComponent(
                    R.drawable.guess_bg,
                    stringResource(R.string.guess_the_drawing),
                    "?",
                    onClick = {
                        scope.launch(
                            block = GuessSheetBlock(
                                guessSheetState,
                                sheetVisible
                            )
                        )
                    }
                )
            }
            Spacer(
                modifier = Modifier.height(
                    (min(scaleWidth, scaleHeight) * 0.015f / scaleDensity).dp
                )
            )

            GameTypeComponent(
                imageRes = R.drawable.pass_bg,
                title = stringResource(id = R.string.dashboard_pass_n_play),
                fontAwesomeText = "\uf0c0",
                onClick = DashboardSheetVisibleLaunch(passNPlaySheetState, sheetVisible, scope)
            )
            Spacer(
                modifier = Modifier.height(
                    (min(scaleWidth, scaleHeight) * 0.015f / scaleDensity).dp
                )
            )
            GameTypeComponent(
                imageRes = R.drawable.info_bg,
                title = stringResource(id = R.string.how_to_play),
                fontAwesomeText = "\ue533",
                onClick = {
                    scope.launch {
                        // The info sheet opens only while sheetVisible is true; otherwise the
                        // click has no effect.
                        if (sheetVisible.value) infoSheetState.show()
                    }
                }
            )

        }
    }
}
