/*
 * Turns a MutableState<Boolean> into a sheet predicate that ignores the SheetValue and returns the
 * flag's current value.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

class ModalBottomSheetLoaderStateLambda(private val state: MutableState<Boolean>) :
    (SheetValue) -> Boolean {

    override fun invoke(it: SheetValue): Boolean {
        return state.value
    }
}
