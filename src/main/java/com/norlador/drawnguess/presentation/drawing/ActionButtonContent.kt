package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.Composable

/**
 * Composable content that renders one ActionButton with the text, subtitle, colour and handler
 * fixed at construction.
 */
internal class ActionButtonContent(
    private val text: String,
    private val subtitle: String,
    private val color: Int,
    private val onClick: () -> Unit,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ActionButton(
            icon = text,
            label = subtitle,
            image = color,
            onClick = onClick
        )
    }
}
