package com.norlador.drawnguess.presentation.settings

import androidx.compose.runtime.Composable

/**
 * Emits nothing, so calling it adds no UI to the composition.
 */
val itemLambda: @Composable (() -> Unit) =
    {
    }
