/*
 * Fills a lazy list with one item per Base64 image string in imagesState, drawing each item
 * through PlayDrawingItemContent with the pass-n-play view model.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel

internal class PassNPlayImagesRow(
    private val imagesState: State<List<String>>,
    private val passNPlayViewModel: PassNPlayViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The count, content and type function are all built from this one snapshot; only the
        // last-item check inside PlayDrawingItemContent reads imagesState again.
        val value = imagesState.value
        val content = PlayDrawingItemContent(value, passNPlayViewModel, imagesState)
        scope.items(
            count = value.size,
            key = null,
            contentType = PlayDrawingItemType(value),
            itemContent = { index -> content(this, index) },
        )
    }
}
