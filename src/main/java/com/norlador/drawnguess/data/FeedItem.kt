/*
 * Holds one feed row: Int icon and action values, plus label text.
 */
package com.norlador.drawnguess.data

data class FeedItem(
    val feedIcon: Int,
    val iconText: String,
    val actionText: Int
)
