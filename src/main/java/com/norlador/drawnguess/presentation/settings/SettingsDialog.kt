package com.norlador.drawnguess.presentation.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.android.gms.internal.ads.a_2
import com.norlador.drawnguess.R
import com.norlador.drawnguess.utils.scaleFactorA
import com.norlador.drawnguess.utils.scaleFactorB
import com.norlador.drawnguess.utils.scaleFactorC

/**
 * This title shows the drawer_game_over_menu string and uses the 0.025 factor of the larger scale
 * value, like the other titles.
 */
val settingsTitleLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        a_2.h(scaleFactorA.coerceAtLeast(scaleFactorB) * 0.025f, scaleFactorC, Modifier)
        Text(text = stringResource(R.string.drawer_game_over_menu), style = MaterialTheme.typography.titleLarge)
    }

/**
 * Emits nothing when invoked.
 */
val settingsContentLambda: @Composable (() -> Unit) =
    {
    }
