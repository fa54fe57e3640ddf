/*
 * Composes the first cell of the streak row: a leading horizontal spacer followed by the streak
 * counter, whose click shows the streak sheet through DashboardSheetLaunch.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.utils.scaleFactor
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth
import kotlinx.coroutines.CoroutineScope

class DashboardStreakItem(
    private val streakCount: State<Int>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Width is the larger screen scale times 0.04, divided by scaleFactor. For example, 1080 ×
        // 0.04 / 2.75 ≈ 15.7 dp.
        Spacer(modifier = Modifier.width((scaleWidth.coerceAtLeast(scaleHeight) * 0.04f / scaleFactor).dp))
        // Reading streakCount.value here makes this item recompose when the count changes.
        StreakItem(
            count = streakCount.value.toString(),
            onClick = DashboardSheetLaunch(sheetState, scope)
        )
    }
}
