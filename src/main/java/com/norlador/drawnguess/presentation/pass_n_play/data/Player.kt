/*
 * Serializable player with a mutable id and name; the one-argument constructor leaves the name
 * empty.
 */
package com.norlador.drawnguess.presentation.pass_n_play.data

import kotlinx.serialization.Serializable

@Serializable
data class Player(
    var id: Int,
    var playerName: String,
) {
    constructor(id: Int) : this(id, "")
}
