/*
 * Builds one lazy-list item in three parts: a game-type card for creating a drawing, a vertical
 * spacer, then a centred hint text. Every dimension is a fraction of a screen side divided by
 * screenDensity, which turns pixels into dp so the proportions hold across devices. The card's
 * click handler is ButtonClickLambda's empty lambda, and its image, title and glyph come from
 * fixed resources.
 */
package com.norlador.drawnguess.presentation.drawguess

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

import com.norlador.drawnguess.component.VerticalSpacer
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.dashboard.GameTypeComponent
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

/**
 * The lambda has a LazyItemScope receiver, so it fits the content of a lazy list's item call,
 * though it uses no scope member. The card's width is 0.38 of the shorter side and its height 0.23
 * of the longer side. That makes it roughly three wide by four tall: in the KDoc example, 149.2 /
 * 200.7 ≈ 0.74.
 */
internal object ItemContentLambda {
    /**
     * Sizes use the longer or shorter screen side, so rotating does not change them. Example: 1080
     * by 2400 at density 2.75 gives padding 48/2.75 ≈ 17.5, card 149.2 by 200.7, text padding 35.3
     * dp. VerticalSpacer gets the longer side's value undivided, with screenDensity passed separately.
     */
    val instance: @Composable
        (LazyItemScope.() -> Unit) = {
        val spacerSize = screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity
        GameTypeComponent(
            imageRes = R.drawable.draw,
            title = stringResource(id = R.string.create_text),
            fontAwesomeText = "\uF1FC",
            spacerSize = spacerSize,
            titleSize = 24.sp,
            iconSize = 55.sp,
            modifier = Modifier
                .width((screenWidth.coerceAtMost(screenHeight) * 0.38f / screenDensity).dp)
                .height((screenWidth.coerceAtLeast(screenHeight) * 0.23f / screenDensity).dp),
            onClick = ButtonClickLambda.instance
        )

        VerticalSpacer(screenWidth.coerceAtLeast(screenHeight) * 0.02f, screenDensity, Modifier)
        val textPadding = screenWidth.coerceAtMost(screenHeight) * 0.09f / screenDensity
        Text(
            text = stringResource(R.string.select_kamon),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = textPadding.dp),
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 15.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp)
        )
    }
}
