/*
 * Builds the body of the time-adjust bottom sheet as a composable function object: a tappable
 * heading, a lazy list filled by CategoryListContent, and two nested sheets. Tapping the heading
 * launches show() on unlockSheetState in the given coroutine scope. While that sheet is Expanded
 * it hosts FeedUnlockContent, which also gets termsSheetState and pendingTimeState. The terms
 * sheet is composed the same way, only while termsSheetState is Expanded. Time values arrive
 * through timeState, minutesState, secondsText and onTimeChange and pass unchanged to the list
 * builder.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class PassNPlayAdjustTimeDialogContent(
    private val unlockSheetState: SheetState,
    private val termsSheetState: SheetState,
    private val coroutineScope: CoroutineScope,
    private val pickerSheetState: SheetState,
    private val category: Category,
    private val pendingTimeState: MutableState<Boolean>,
    private val onTimeChange: (Int) -> Unit,
    private val minutesState: androidx.compose.runtime.State<Int>,
    private val secondsText: String,
    private val timeState: MutableIntState,
    private val inAppState: MiInAppState?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Side padding and the spacer both scale with the screen: start and end use the shorter
        // side, the spacer uses the longer side. For a shorter side of 1080 and density 2.625, the
        // start padding is 1080 * 0.04 / 2.625, about 16.5 dp.
        val scaleFactor = 0.04f
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = (screenWidth.coerceAtMost(screenHeight) * scaleFactor / screenDensity).dp,
                    top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp,
                    end = (screenWidth.coerceAtMost(screenHeight) * scaleFactor / screenDensity).dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading is the only entry point to the unlock sheet in this layout. Its click
            // starts show() in coroutineScope because show() suspends while the sheet animates.
            Text(
                text = stringResource(id = R.string.unlock_extended_time_limits),
                modifier = Modifier
                    .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                    .clickable { coroutineScope.launch { unlockSheetState.show() } },
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal
                )
            )
            // Gap between the heading and the list, sized from the longer screen side: 2400 * 0.04
            // / 2.625 gives about 36.6 dp.
            Spacer(
                modifier = Modifier.height(
                    (screenWidth.coerceAtLeast(screenHeight) * scaleFactor / screenDensity).dp
                )
            )

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The list builder is constructed first and then invoked with this LazyListScope
                // as its argument, so the items it emits land in this LazyColumn.
                CategoryListContent(category, pendingTimeState, onTimeChange, minutesState, secondsText, timeState)(this)
            }

            // The unlock sheet is in composition only while its state reads Expanded, so it leaves
            // composition once the state settles elsewhere.
            if (unlockSheetState.currentValue == SheetValue.Expanded) {
                BaseBottomSheetDialog(
                    sheetState = unlockSheetState
                ) {
                    // termsSheetState is passed in as the other sheet here, so actions in the unlock
                    // sheet drive the sheet composed below.
                    FeedUnlockContent(inAppState, coroutineScope, unlockSheetState, termsSheetState, pendingTimeState)()
                }
            }

            if (termsSheetState.currentValue == SheetValue.Expanded) {
                BaseBottomSheetDialog(
                    sheetState = termsSheetState,
                ) {
                    // The terms sheet gets only its own state and the scope, so anything it does
                    // is limited to that sheet.
                    TermsDialogContent(termsSheetState, coroutineScope)()
                }
            }
        }
    }

}
