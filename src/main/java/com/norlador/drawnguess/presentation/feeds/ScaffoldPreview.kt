/*
 * Places ScaffoldContent in a full-size Material 3 Scaffold, which supplies the content padding
 * that the lambda takes.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("FunctionNaming")
internal val ScaffoldPreview = @Composable {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        content = ScaffoldContent,
    )
}
