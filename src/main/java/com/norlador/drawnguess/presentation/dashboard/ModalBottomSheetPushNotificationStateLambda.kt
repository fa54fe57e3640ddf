/*
 * Wraps a shared MutableState<Boolean> as a (SheetValue) -> Boolean that returns the flag as read
 * at call time.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

class ModalBottomSheetPushNotificationStateLambda(private val state: MutableState<Boolean>) :
    (SheetValue) -> Boolean {

    override fun invoke(it: SheetValue): Boolean {
        return state.value
    }
}
