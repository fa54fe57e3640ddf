/*
 * Singleton graphics-layer block that turns on clipping, so layer content is cut to the layer's
 * shape.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.ui.graphics.GraphicsLayerScope

private object ClipGraphicsLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        layerScope.clip = true
    }

}
