/*
 * Calls MyRecord with a fixed value inside the RowScope captured at construction.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class MyRecordContent(
    private val scope: RowScope,
    private val value: Int,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        scope.MyRecord(value)
    }
}
