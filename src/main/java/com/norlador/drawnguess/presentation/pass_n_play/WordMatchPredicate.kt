/*
 * Predicate that matches a string exactly against the current word; wordState is read on every
 * call, so later word changes apply at once.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState

internal class WordMatchPredicate(val wordState: MutableState<String>) : (String) -> Boolean {
    override fun invoke(v: String): Boolean {
        return v == wordState.value
    }

}
