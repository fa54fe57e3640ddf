package com.norlador.drawnguess.presentation.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.ads.a_2
import com.norlador.drawnguess.R
import com.norlador.drawnguess.utils.scaleFactorA
import com.norlador.drawnguess.utils.scaleFactorB
import com.norlador.drawnguess.utils.scaleFactorC

/**
 * Uses the same 0.025 factor of the larger scale value as the other dialog titles.
 */
val headerLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        a_2.h(scaleFactorA.coerceAtLeast(scaleFactorB) * 0.025f, scaleFactorC, Modifier)
        Text(text = stringResource(R.string.change_language), style = MaterialTheme.typography.titleLarge)
    }

/**
 * The 0.01 factor gives 8 where the titles get 20 for a scale of 800. The explicit 18.sp overrides
 * the bodyLarge font size.
 */
val bodyLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        a_2.h(scaleFactorA.coerceAtLeast(scaleFactorB) * 0.01f, scaleFactorC, Modifier)
        Text(text = stringResource(R.string.language_explain), fontSize = 18.sp, style = MaterialTheme.typography.bodyLarge)
    }
