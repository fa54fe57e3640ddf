/*
 * A fixed lookup of five labels. A label added to the asset needs a matching branch here, or it
 * translates to an empty string.
 */
package com.norlador.drawnguess.core.extensions

/**
 * Maps an English word of assets labels.txt to its Japanese display text. The whole string must
 * match exactly; any other word returns "".
 */
fun translateToJapanese(word: String): String {
    return when (word) {
        "circle" -> "円"
        "square" -> "正方形"
        "line" -> "線"
        "star" -> "星"
        "zigzag" -> "ジグザグ"
        else -> ""
    }
}
