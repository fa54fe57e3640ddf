/*
 * Holds the arguments for one OtherUserRecordItem so the call can be passed around as an object;
 * invoking it renders that item in the stored RowScope.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norlador.drawnguess.presentation.drawguess.data.Drawing

class OtherUserRecordItemContent(
    private val scope: RowScope,
    private val recordText: String,
    private val imgDrawing: Drawing,
    private val recordIdx: Int,
    private val colorValue: Long,
) {

    @Composable
    operator fun invoke() {
        // colorValue is converted to a Color here, so callers supply a raw ARGB Long.
        scope.OtherUserRecordItem(
            recordText,
            imgDrawing,
            recordIdx,
            Color(colorValue)
        )
    }
}
