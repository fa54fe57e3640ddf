/*
 * Wraps three composable bodies taken from holder objects into top-level ComposableLambda values,
 * so each wrapper is built once and the same instance is then shared by every caller.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.norlador.drawnguess.presentation.feeds.UnlockFeaturesContentHolder.unlockFeaturesContentLambda
import com.norlador.drawnguess.presentation.feeds.UnlockFeaturesScaffoldHolder.unlockFeaturesScaffoldLambda
import com.norlador.drawnguess.presentation.feeds.UnlockFeaturesScreenHolder.unlockFeaturesScreenLambda

/**
 * Each wrapper gets its own integer key, and false creates it untracked.
 */
internal val unlockFeaturesContent: ComposableLambda = composableLambdaInstance(-594003829, false, unlockFeaturesContentLambda)

internal val unlockFeaturesScaffold: ComposableLambda = composableLambdaInstance(1558302330, false, unlockFeaturesScaffoldLambda)

internal val unlockFeaturesScreen: ComposableLambda = composableLambdaInstance(-952790192, false, unlockFeaturesScreenLambda)
