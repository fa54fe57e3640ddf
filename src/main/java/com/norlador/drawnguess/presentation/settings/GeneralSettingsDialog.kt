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
 * The first argument scales the larger of scaleFactorA and scaleFactorB, so the smaller one never
 * lowers it; for example, 800 and 600 give 800 * 0.025 = 20.
 */
val titleLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        a_2.h(scaleFactorA.coerceAtLeast(scaleFactorB) * 0.025f, scaleFactorC, Modifier)
        Text(text = stringResource(R.string.noun_settings), style = MaterialTheme.typography.titleLarge)
    }

/**
 * Emits nothing when invoked.
 */
val contentLambda: @Composable (() -> Unit) =
    {
    }
