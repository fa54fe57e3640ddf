/*
 * Shorthands over the current pointer event; the first-change helpers throw NoSuchElementException
 * when the event has no changes.
 */
package com.raedapps.alwan.ktx

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal fun AwaitPointerEventScope.consumeFirstChange() {
    currentEvent.changes.first().consume()
}

internal fun AwaitPointerEventScope.pointerCount() = currentEvent.changes.size

internal fun AwaitPointerEventScope.firstPointerPosition() = currentEvent.changes.first().position
