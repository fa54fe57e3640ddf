package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norlador.drawnguess.component.VerticalSpacer
import com.norlador.drawnguess.R
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

// LazyItemScope extension lambda
val feedHowToPlayDialogLambda: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(screenWidth.coerceAtMost(screenHeight) * 0.035f, screenDensity, Modifier)
    Text(
        text = stringResource(R.string.txt_feed_how_to_play_exp),
        style = MaterialTheme.typography.bodyLarge
    )
}
