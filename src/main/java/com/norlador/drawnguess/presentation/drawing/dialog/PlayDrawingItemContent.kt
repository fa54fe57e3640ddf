/*
 * Draws one image of a lazy list by decoding the item's Base64 string to bytes and passing them to
 * DrawingScreen. It adds a spacer before the first item and after the last. The row classes create
 * one instance for each list snapshot and call it from each item's content lambda with the item
 * scope and index.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.util.Base64
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

internal class PlayDrawingItemContent(
    private val items: List<String>,
    private val viewModel: ViewModel,
    private val itemsState: State<List<String>>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // items is the snapshot taken when the row was built, so an index outside it throws.
        val image = items[index]
        // Padding before the first and after the last image
        if (index == 0) Spacer(Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp))
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, which fails
        // this item's composition.
        val decodedBytes = Base64.decode(image, Base64.DEFAULT)

        DrawingScreen(decodedBytes)

        // The last index is checked against itemsState's current value and not against items, so
        // if the state has grown since the snapshot, no bottom spacer is added here.
        if (index == itemsState.value.size - 1) {
            // Same height as the top spacer: 4% of the smaller of screenWidth and screenHeight,
            // divided by screenDensity; for example, 1080 × 0.04 / 3.0 = 14.4 dp.
            Spacer(Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp))
        }
    }
}
