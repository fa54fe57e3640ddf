/*
 * Emits the single-player card for a lazy list item: a GameTypeComponent sized from the
 * screen-scale values, then a spacer, then a centered description. Widths use the larger of
 * scaleWidth and scaleHeight and heights use the smaller, each divided by scaleDensity to give dp.
 * The title and icon sizes stay fixed in sp. The same 0.02 × smaller-side value sets both the
 * component's spacerSize and the gap below it.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.dashboard.GameTypeComponent
import com.norlador.drawnguess.utils.scaleDensity
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth

import kotlin.math.max
import kotlin.math.min

/**
 * Needs a LazyItemScope receiver, so it can only be called from a lazy list item. It emits three
 * siblings into the caller's layout.
 */
@Composable
fun LazyItemScope.SinglePlayerItem() {

    // These two are fixed sizes and ignore the screen-scaled values used below.
    val buttonTextSize = 24.sp
    // This is passed as iconSize. The card's own height is set by the modifier below, not by this
    // value.
    val buttonHeight = 55.sp

    // Width scales with max(scaleWidth, scaleHeight) and height with min(...), so the card keeps
    // its size when rotated. With scaleWidth=1080, scaleHeight=2400 and scaleDensity=3, that gives
    // 336 by 82.8 dp.
    GameTypeComponent(
        imageRes = R.drawable.ic_player_single,
        title = stringResource(id = R.string.single_player),
        fontAwesomeText = "\uf1fc",
        spacerSize = min(
            scaleHeight,
            scaleWidth
        ) * 0.02f / scaleDensity,
        titleSize = buttonTextSize,
        iconSize = buttonHeight,
        modifier = Modifier
            .width((0.42f * max(scaleWidth, scaleHeight) / scaleDensity).dp)
            .height((0.23f * min(scaleWidth, scaleHeight) / scaleDensity).dp)
            .padding(horizontal = 5.dp)
    ) {

    }
    // With scaleWidth=1080, scaleHeight=2400 and scaleDensity=3, this is 1080 × 0.02 / 3 = 7.2 dp,
    // the same number passed above as spacerSize.
    Spacer(
        modifier = Modifier.height(
            height = (0.02f * min(scaleHeight, scaleWidth) / scaleDensity).dp
        )
    )
    // Side padding is 0.09 × max / scaleDensity, so 72 dp per side with the numbers above.
    Text(
        text = stringResource(id = R.string.single_player_description),
        modifier = Modifier
            .padding(
                horizontal = (0.09f * max(scaleWidth, scaleHeight) / scaleDensity).dp
            ),
        style = MaterialTheme.typography.bodyMedium.copy(
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        ),
        textAlign = TextAlign.Center
    )

}
