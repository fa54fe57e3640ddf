/*
 * Checks the three word pickers, pickNextWord, pickFinalWord and guessDrawingGameLoadWord. Each
 * must take the last word left in the remaining list and then refill that list from all. Each call
 * gets fresh states, and the After hook drains the main looper so Compose's snapshot notices do
 * not outlive the test.
 */
package com.norlador.drawnguess.presentation.drawing

import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawguess.guessDrawingGameLoadWord
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickNextWordTest {
    /**
     * The full word list every picker refills from once the remaining list runs out.
     */
    private val all = listOf("star", "cat")

    // The state writes below queue Compose's apply notice on the main looper: run it before the next
    // test, or the looper's reset drops it and later compositions outside a compose rule stall.
    @After
    fun runQueuedNotices() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aOneWordListGivesThatWordThenRefills() = runTest {
        // Only star is left, so the pick must be star and the list must then equal all again.
        val words = mutableStateOf(listOf("star"))
        val next = mutableStateOf("")
        pickNextWord(words, all, mutableStateOf(true), mutableIntStateOf(0), next, mutableIntStateOf(0),
            mutableIntStateOf(0), mutableIntStateOf(0), mutableStateOf(true))
        // Comparing pairs checks the chosen word and the refilled list in one assertion.
        assertEquals("star" to all, next.value to words.value)

        // The same list state is reused: it is set back to one word before each picker.
        words.value = listOf("cat")
        pickFinalWord(words, all, next)
        assertEquals("cat" to all, next.value to words.value)

        words.value = listOf("star")
        // Index 0 and a null drawing state are passed; the assertion checks only the word and the
        // list, not the drawing.
        guessDrawingGameLoadWord(words, all, ApplicationProvider.getApplicationContext(), 0, next,
            mutableIntStateOf(0), mutableStateOf<Drawing?>(null))
        assertEquals("star" to all, next.value to words.value)
    }
}
