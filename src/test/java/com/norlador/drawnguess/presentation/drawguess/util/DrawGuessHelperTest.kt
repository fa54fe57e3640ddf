/*
 * Checks loadDrawing against the raw files that JsonLabel.labelResourceIds maps each word to. One
 * test checks the square's stroke shape. The other checks that every word in labels.txt has a file
 * with strokes at both indexes the games pass, 0 and 99.
 */
package com.norlador.drawnguess.presentation.drawguess.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DrawGuessHelperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun loadDrawingReadsTheLineOfTheLabelsRawFile() {
        // 99 is the highest index the callers pick.
        val square = loadDrawing(context, JsonLabel.labelResourceIds.getValue("square"), 99)
        // One closed stroke through the four corners.
        assertEquals(1, square.strokes.size)
        // Five points: the four corners plus a return to the first one, which the next assertion
        // checks on x.
        assertEquals(5, square.strokes[0].x.size)
        assertEquals(square.strokes[0].x.first(), square.strokes[0].x.last())
    }

    @Test
    fun everyWordOfTheGamesHasADrawingAtEachIndexTheCallersPick() {
        // Blank lines, such as one left by a trailing newline, are skipped. getValue throws for a
        // word with no raw file, which fails the test.
        context.assets.open("labels.txt").bufferedReader().readLines().filter { it.isNotBlank() }.forEach { word ->
            val resId = JsonLabel.labelResourceIds.getValue(word)
            // The word is the assertion message, so a failure names the label.
            listOf(0, 99).forEach { assertTrue(word, loadDrawing(context, resId, it).strokes.isNotEmpty()) }
        }
    }
}
