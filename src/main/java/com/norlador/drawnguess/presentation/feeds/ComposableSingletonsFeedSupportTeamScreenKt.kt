package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable 单例管理器，用于 FeedSupportTeamScreen 中的 UI 组件
 * 
 * 此对象管理两个 Composable Lambda：
 * - supportTeamLambda1：缓存的支持团队内容 Lambda 1
 * - supportTeamLambda2：缓存的支持团队内容 Lambda 2
 */
object ComposableSingletonsFeedSupportTeamScreenKt {
    /**
     * Both lambdas are built once, when this object is first accessed, so every composition reuses
     * the same instances instead of creating new ones.
     */
    val supportTeamLambda1: ComposableLambda = composableLambdaInstance(
        -918085472,
        false,
        ComposableSingletonsFeedSupportTeamScreenKt1.supportTeamContentLambda
    )

    val supportTeamLambda2: ComposableLambda = composableLambdaInstance(
        1538047478,
        false,
        ComposableSingletonsFeedSupportTeamScreenKt2.supportTeamScaffoldLambda
    )
}

object ComposableSingletonsFeedSupportTeamScreenKt1 {
    /** The support page's body on its own. */
    val supportTeamContentLambda: @Composable () -> Unit = { FeedSupportTeamScreenContent() }
}

object ComposableSingletonsFeedSupportTeamScreenKt2 {
    /** The whole support page, with its top bar. */
    val supportTeamScaffoldLambda: @Composable () -> Unit = { FeedSupportTeamScreen() }
}
