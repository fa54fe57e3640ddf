/*
 * Graphics layer block that turns clipping on, so content is cut to the layer's bounds.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object GraphicsLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.clip = true
    }
}
