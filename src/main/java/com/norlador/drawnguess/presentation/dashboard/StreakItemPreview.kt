/*
 * Previews the streak card with default values and a no-op click handler.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
internal fun PreviewStreakItem() {
    StreakItem {}
}
