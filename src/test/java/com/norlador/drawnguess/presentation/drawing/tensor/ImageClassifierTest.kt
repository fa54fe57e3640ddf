/*
 * Runs every label the ImageClassifier knows through RecognizeDrawingAction, and checks that
 * stored drawings of each word at three indexes are classified as that word. recognise turns each
 * stroke into line segments on a 256 x 256 canvas at density 1, then captures the label the action
 * reports through its callback. Native graphics mode lets the lines render to real pixels, and a
 * plain Application runs the test instead of the app's own class.
 */
package com.norlador.drawnguess.presentation.drawing.tensor

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.presentation.drawguess.util.JsonLabel
import com.norlador.drawnguess.presentation.drawguess.util.loadDrawing
import com.norlador.drawnguess.presentation.drawing.RecognizeDrawingAction
import com.norlador.drawnguess.presentation.pass_n_play.data.Line
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class)
class ImageClassifierTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // The placeholder drawing at [index] of [word], drawn on a 256 x 256 canvas and recognised.
    private fun recognise(classifier: ImageClassifier, word: String, index: Int): String? {
        val lines = mutableStateListOf<Line>()
        // Each pair of neighbouring points becomes one black line, so a stroke of n points gives n
        // - 1 lines. Coordinates are used as they are, because the 256 x 256 canvas matches the
        // drawing's grid.
        loadDrawing(context, JsonLabel.labelResourceIds.getValue(word), index).strokes.forEach { s ->
            for (i in 1 until s.x.size) lines.add(Line(Offset(s.x[i - 1], s.y[i - 1]), Offset(s.x[i], s.y[i]), Color.Black))
        }
        var label: String? = null
        // Invoked with (), the action must report through its first callback before it returns,
        // since label is read right after. The other callbacks are ignored here.
        RecognizeDrawingAction(
            lines, Density(1f), classifier, { label = it }, {}, {},
            mutableStateOf(Size(256f, 256f)), mutableStateOf(null), mutableStateOf(null)
        )()
        // Stays null if the action reports no label, which fails the equality check in the test.
        return label
    }

    @Test
    fun eachWordsPlaceholderDrawingIsRecognisedAsThatWord() {
        // One classifier is shared by all words and indexes, and its own labels decide which words
        // are checked.
        val classifier = ImageClassifier(context)
        classifier.labels.forEach { word ->
            listOf(0, 37, 99).forEach { assertEquals("$word #$it", word, recognise(classifier, word, it)) }
        }
        // Runs the apply notice that the state writes above posted to the main looper: dropped at
        // the test's end, it would leave Compose's global snapshot observer waiting for good, and
        // a later test's app would not recompose.
        ShadowLooper.idleMainLooper()
    }
}
