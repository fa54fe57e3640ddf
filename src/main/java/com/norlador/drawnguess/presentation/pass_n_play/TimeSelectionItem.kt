/*
 * Draws the round-duration picker as a lazy list item: a white row with plus and minus buttons
 * around a minutes:seconds label, a caption below, and a confirm button. The plus, minus and
 * confirm actions are all built around the same timeState, and only the confirm action also gets
 * onSelect. The label reads minutesState rather than timeState, so it changes only when that State
 * does. All spacing comes from screen size, so the layout scales with the device instead of using
 * fixed dp values.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.ui.theme.buttonTextColor
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

import kotlin.math.max
import kotlin.math.min

internal class TimeSelectionItem(
    private val onSelect: (Int) -> Unit,
    private val minutesState: State<Int>,
    private val secondsText: String,
    private val timeState: MutableIntState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Paddings and spacings scale with the screen size, divided by the density to get dp
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = (min(screenWidth, screenHeight) * 0.06f / density).dp)
                .padding(top = (max(screenWidth, screenHeight) * 0.085f / density).dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .clip(RoundedCornerShape(10))
                        .background(Color.White),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons get the same timeState, so up and down change one shared
                    // value.
                    Button(onClick = PassNPlayIncreaseTimeAction(timeState)) {
                        Text("+")
                    }

                    // The minutes are read from State and refresh on a change. secondsText is a
                    // plain String fixed when this object was built, so it refreshes only when a
                    // new picker is created.
                    Text(
                        text = "${minutesState.value}:$secondsText",
                        style = MaterialTheme.typography.displayLarge.copy(
                            color = buttonTextColor,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    )

                    Button(onClick = PassNPlayDecreaseTimeAction(timeState)) {
                        Text("-")
                    }
                }

                // On the same 2400 px tall screen at density 3 this gap is 2400 × 0.01 / 3 = 8 dp.
                Spacer(Modifier.height((max(screenWidth, screenHeight) * 0.01f / density).dp))

                Text(
                    text = stringResource(R.string.selection_of_duration),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.displayLarge.copy(
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // The gap above the confirm button is five times the earlier spacer, 40 dp on that
                // screen.
                Spacer(Modifier.height((max(screenWidth, screenHeight) * 0.05f / density).dp))

                // The confirm button is where onSelect is handed over, together with the shared
                // timeState.
                CommonButtonComponent(
                    text = stringResource(R.string.accept_your_answer),
                    onClick = PassNPlayConfirmTimeAction(
                        onSelect,
                        timeState
                    )
                )
            }
        }
    }
}
