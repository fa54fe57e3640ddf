/*
 * Fills a lazy list with one item per Base64 image string in imagesState, drawing each item
 * through PlayDrawingItemContent with the play-drawing view model.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel

internal class PlayDrawingImagesRow(
    private val imagesState: State<List<String>>,
    private val playDrawingViewModel: PlayDrawingViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val value = imagesState.value
        val content = PlayDrawingItemContent(value, playDrawingViewModel, imagesState)
        // With key null, Compose keys items by position, so when the list changes, items are
        // matched to slots by index and not by image.
        scope.items(
            count = value.size,
            key = null,
            contentType = PlayDrawingItemType(value),
            itemContent = { index -> content(this, index) },
        )
    }
}
