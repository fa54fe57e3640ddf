package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable singletons for the UI parts of FeedSupportTeamScreen:
 * - supportTeamContent: the cached support page body
 * - supportTeamScaffold: the cached support page with its top bar
 */
object ComposableSingletonsFeedSupportTeamScreenKt {
    /**
     * Both lambdas are built once, when this object is first accessed, so every composition reuses
     * the same instances instead of creating new ones.
     */
    val supportTeamContent: ComposableLambda = composableLambdaInstance(
        -918085472,
        false,
        SupportTeamContentHolder.supportTeamContentLambda
    )

    val supportTeamScaffold: ComposableLambda = composableLambdaInstance(
        1538047478,
        false,
        SupportTeamScaffoldHolder.supportTeamScaffoldLambda
    )
}

object SupportTeamContentHolder {
    /** The support page's body on its own. */
    val supportTeamContentLambda: @Composable () -> Unit = { FeedSupportTeamScreenContent() }
}

object SupportTeamScaffoldHolder {
    /** The whole support page, with its top bar. */
    val supportTeamScaffoldLambda: @Composable () -> Unit = { FeedSupportTeamScreen() }
}
