package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.Composable

/**
 * Composable content that renders one ActionButton with the icon, label, image and handler
 * fixed at construction.
 */
internal class ActionButtonContent(
    private val icon: String,
    private val label: String,
    private val image: Int,
    private val onClick: () -> Unit,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ActionButton(
            icon = icon,
            label = label,
            image = image,
            onClick = onClick
        )
    }
}
