/*
 * Picks a random short word from the remaining labels and removes it from that pool, refilling the
 * pool from availableLabels once it is empty. It then looks up the word's resource id and loads
 * the drawing at drawingIndex into the myWord, drawingResId and drawing states.
 */
package com.norlador.drawnguess.presentation.drawguess

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawguess.util.JsonLabel
import com.norlador.drawnguess.presentation.drawguess.util.loadDrawing

import kotlin.random.Random

internal suspend fun guessDrawingGameLoadWord(
    labels: MutableState<List<String>>,
    availableLabels: List<String>,
    context: Context,
    drawingIndex: Int,
    myWord: MutableState<String>,
    drawingResId: MutableIntState,
    drawing: MutableState<Drawing?>
) {
    // Filter the labels to include only words with a maximum of 1 space and no special characters
    val specialCharsPattern = Regex("[!@#$%^&*-]")
    val labelsFilter = labels.value.filter { label ->
        !specialCharsPattern.containsMatchIn(label) &&
                label.count { it == ' ' } <= 1
    }

    println("Filter Labels : $labelsFilter")

    // Every space-separated part must be under 7 characters: "ice cream" passes, "basketball" does
    // not.
    val shortWords = labelsFilter.filter {
        if (it.contains(" ")) {
            it.split(" ").all { wordLength -> wordLength.length < 7 }
        } else {
            it.length < 7
        }
    }
    // Random.nextInt throws when shortWords is empty, so at least one label must pass both
    // filters.
    myWord.value = shortWords[Random.nextInt(0, shortWords.size)]
    println("My Word : ${myWord.value}")

    labels.value = labels.value.minus(myWord.value)
    if (labels.value.isEmpty()) labels.value = availableLabels

    // first throws if the word has no entry in labelResourceIds; an id of 0 skips loading below.
    drawingResId.intValue = JsonLabel.labelResourceIds.entries.first { it.key == myWord.value }.value

    if (drawingResId.intValue != 0) {
        drawing.value = loadDrawing(
            context,
            drawingResId.intValue,
            drawingIndex
        )
    }
}
