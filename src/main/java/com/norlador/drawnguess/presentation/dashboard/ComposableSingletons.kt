/*
 * Defines three composable lambdas as top-level values so the same content can be passed as slot
 * arguments. Two fill a RowScope and one fills a LazyItemScope with two lines of heading text.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlin.math.max

/**
 * Shows one escaped character in secondaryFontFamily at bold weight, so the glyph drawn depends on
 * that font.
 */
val TextButtonIcon: @Composable RowScope.() -> Unit = {
    Text(
        text = "\uf0c9",
        style = MaterialTheme.typography.labelLarge.copy(fontFamily = secondaryFontFamily, fontWeight = FontWeight.Bold)
    )
}

/**
 * Only size and weight are overridden, so colour and the other style fields still come from
 * labelLarge.
 */
val TextButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.sign_in),
        style = MaterialTheme.typography.labelLarge.copy(fontSize = 15.sp, fontWeight = FontWeight.Normal)
    )
}

/**
 * Spacing scales with the longer screen side: max(screenWidth, screenHeight) times a fraction,
 * divided by screenDensity. With 2400 and 3.0, each spacer is 48 dp and the indent 32 dp. Only the
 * first text is limited to one line with an ellipsis.
 */
val ItemContent: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height((max(screenWidth, screenHeight) * 0.06f / screenDensity).dp))
    Text(
        text = stringResource(R.string.choose_your_guess),
        modifier = Modifier.padding(start = (max(screenWidth, screenHeight) * 0.04f / screenDensity).dp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodyLarge
    )
    Spacer(modifier = Modifier.height((max(screenWidth, screenHeight) * 0.06f / screenDensity).dp))
    Text(
        text = stringResource(R.string.daily_guess),
        modifier = Modifier.padding(start = (max(screenWidth, screenHeight) * 0.04f / screenDensity).dp),
        style = MaterialTheme.typography.titleSmall
    )
}
