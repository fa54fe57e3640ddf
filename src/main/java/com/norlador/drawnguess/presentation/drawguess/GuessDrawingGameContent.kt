/*
 * Draws one round of a word-guessing game and resets the round's state when it ends. The top of
 * the screen has a back control, a timer bar and a title. Below that it shows the countdown number
 * or an animated drawing, then one row of letter slots per word, then a keyboard. When the round
 * is won or lost, it resets the round state and shows an alert. Apart from the locally remembered
 * set of guessed letters, every piece of state is a holder passed in by the caller: `invoke` reads
 * these holders during composition and writes them from callbacks. Two bottom sheets are composed
 * only while their sheet states report Expanded.
 */
package com.norlador.drawnguess.presentation.drawguess

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawing.dialog.LoaderDialog
import com.norlador.drawnguess.ui.theme.ColorBorder
import com.norlador.drawnguess.ui.theme.ColorSecondary
import com.norlador.drawnguess.ui.theme.ColorWhite
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The constructor takes state holders rather than plain values. Reads inside `invoke` therefore
 * subscribe to recomposition, and writes made here are seen by the caller that owns the holders.
 * `seconds` is the only plain number passed in.
 */
internal class GuessDrawingGameContent(
        private val mainSheetState: SheetState,
        private val detailSheetState: SheetState,
        private val wordToGuess: MutableState<String>,
        private val countdown: MutableIntState,
        private val wordCompleted: MutableState<Boolean>,
        private val seconds: Int,
        private val navController: NavHostController,
        private val progress: MutableFloatState,
        private val drawingResId: MutableIntState,
        private val drawing: MutableState<Drawing?>,
        private val wordGuessed: MutableState<Boolean>,
        private val showLoseDialog: MutableState<Boolean>,
        private val freeTrialSelected: MutableState<Boolean>,
        private val context: Context,
        private val countdownFinished: MutableState<Boolean>,
        private val countdownStarted: MutableState<Boolean>,
        private val characterAnimationCompleted: MutableState<Boolean>,
        private val inAppState: MiInAppState,
        private val coroutineScope: CoroutineScope) {

    @Composable
    operator fun invoke() {
        // The set is remembered at this call site, so it survives recompositions but starts empty
        // again when the screen leaves composition. Its entries are compared against each slot's
        // letter after `toLowercase()`.
        val guessedLetters = remember {
            mutableStateOf(emptySet<String>())
        }

        // Each entry becomes its own centred row of slots, so "ice cream" gives two rows. Two
        // spaces in a row produce an empty entry, which draws an empty row.
        val words = if (wordToGuess.value.contains(" ")) {
            wordToGuess.value.split(" ")
        } else {
            listOf(wordToGuess.value)
        }

        // This is the form the guess check works on: "Ice Cream" becomes "icecream".
        val secretWord = wordToGuess.value.replace(" ", "").lowercase()
        // A positive count shows its digits, zero shows the `more_hint` string, and any negative
        // value shows nothing, which leaves room for the canvas.
        val countdownText = if (countdown.intValue > 0) countdown.intValue.toString()
        else if (countdown.intValue == 0) {
            stringResource(id = R.string.more_hint)
        } else {
            ""
        }

        // Sizes are fractions of the larger or smaller screen side, converted to dp
        val maxSide = screenWidth.coerceAtLeast(screenHeight)
        // These two sides feed every fraction below. With a larger side of 2400 and a density of
        // 3, the header's 0.18 works out to 2400 * 0.18 / 3 = 144 dp.
        val minSide = screenWidth.coerceAtMost(screenHeight)

        Column(modifier = Modifier.fillMaxSize()) {
            // The header is clipped to rounded bottom corners so the cropped background image
            // takes that shape too.
            Box(modifier = Modifier
                    .height((maxSide * 0.18f / screenDensity).dp)
                    .clip(RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp))) {
                Image(painterResource(id = R.drawable.background_img), contentDescription = null, contentScale = ContentScale.Crop)
                Column(modifier = Modifier.padding(top = 25.dp)) {
                    Row(modifier = Modifier) {
                        // The padding before `clickable` places the control without enlarging it.
                        // The 8 dp padding after `clickable` sits inside the touch area, which
                        // makes the target bigger than the glyph.
                        Text(modifier = Modifier
                                .padding(start = (minSide * 0.01f / screenDensity).dp, top = (maxSide * 0.03f / screenDensity).dp)
                                .clickable {
                                    navController.navigateUp()
                                }
                                .padding(8.dp), text = "\uf053", style = MaterialTheme.typography.bodyLarge.copy(color = ColorWhite, fontSize = 15.sp, fontFamily = secondaryFontFamily, fontWeight = FontWeight.Bold)
                        )
                        // For a time of 1 second the bar is drawn full, whatever progress holds.
                        LinearProgressIndicator(
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .height(18.dp)
                                        .padding(start = (minSide * 0.03f / screenDensity).dp, end = (minSide * 0.04f / screenDensity).dp)
                                        .clip(RoundedCornerShape(30.dp))
                                        .border(1.5.dp, ColorBorder, RoundedCornerShape(30.dp))
                                        .align(Alignment.Bottom),
                                progress = { if (seconds == 1) 1f else progress.floatValue },
                                trackColor = ColorWhite,
                                color = ColorSecondary
                        )
                    }
                    // Together with the next row's top padding, this puts 4% of the larger side
                    // between the timer row and the title row.
                    Spacer(modifier = Modifier.height((maxSide * 0.02f / screenDensity).dp))
                    Row(modifier = Modifier.fillMaxWidth().padding(top = (maxSide * 0.02f / screenDensity).dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The same fixed-width divider is drawn on both sides of the title, so the
                        // title stays centred between them.
                        Divider(thickness = 3.dp, color = ColorWhite, modifier = Modifier.width(45.dp).clip(RoundedCornerShape(30.dp)))
                        Spacer(modifier = Modifier.width((minSide * 0.03f / screenDensity).dp))
                        Text(text = stringResource(id = R.string.noun), style = MaterialTheme.typography.displayLarge.copy(color = ColorWhite, fontSize = 22.sp))
                        Spacer(modifier = Modifier.width((minSide * 0.03f / screenDensity).dp))
                        Divider(thickness = 3.dp, color = ColorWhite, modifier = Modifier.width(45.dp).clip(RoundedCornerShape(30.dp)))
                    }
                }
            }

            // The bottom padding here and the inner column's padding add up, lifting the keyboard
            // 8% of the larger side off the bottom edge.
            Box(
                modifier = Modifier.fillMaxSize().padding(bottom = (maxSide * 0.05f / screenDensity).dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(modifier = Modifier.fillMaxSize().padding(bottom = (maxSide * 0.03f / screenDensity).dp)) {
                    // With a weight of 1, this box takes whatever height the letter rows and
                    // keyboard leave over. The countdown text and the canvas are both centred in
                    // it; when the count is negative the text is empty, so only the canvas shows.
                    Box(
                        modifier = Modifier.fillMaxSize().weight(1f).padding(vertical = (maxSide * 0.02f / screenDensity).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = countdownText, style = MaterialTheme.typography.displayLarge.copy(fontSize = 48.sp))
                        // A negative countdown with a drawing id set shows the canvas, and
                        // drawing must then be non-null or the call throws.
                        if (countdown.intValue < 0 && drawingResId.intValue != 0) {
                            AnimatedDrawingCanvas(drawing = drawing.value!!)
                        }
                    }

                    words.forEach { word ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // A slot shows the letter in its original case once its lowercase form
                            // is in the guessed set, and is blank otherwise. For "Cat" with {"c"}
                            // guessed, the slots read "C", blank, blank.
                            word.forEach { letter ->
                                when (letter.toLowercase()) {
                                    in guessedLetters.value -> GuessCharacterText(char = letter.toString())
                                    else -> GuessCharacterText(char = "")
                                }

                                // A spacer follows every slot, including the last one, so each row
                                // carries a small trailing gap.
                                Spacer(modifier = Modifier.width((minSide * 0.01f / screenDensity).dp))
                            }
                        }
                        Spacer(modifier = Modifier.height((minSide * 0.01f / screenDensity).dp))
                    }

                    // Fixed gap, sized from the smaller side, between the last letter row and the
                    // keyboard.
                    Spacer(modifier = Modifier.height((minSide * 0.06f / screenDensity).dp))

                    // The callbacks add each typed character to the guessed set, and the second
                    // one, on the third wrong letter, opens the lose dialog.
                    // The check uses the lowercased word with spaces removed, so spaces never need
                    // guessing and every word of a multi-word answer must be complete.
                    KeyBoardComponent(wordToGuess.value, countdown.intValue,
                            WordGuessHandler(secretWord, guessedLetters, wordGuessed), {
                        // This callback only raises the flag; the round reset and the alert
                        // further down react to it.
                        showLoseDialog.value = true
                    })
                }
            }

            // Unless the free trial was chosen, this runs on every composition while either dialog
            // is up: it marks the game over, restores the countdown to 3, sets progress to the
            // seconds and clears the guessed letters, so the round starts fresh once the dialog closes.
            if (!freeTrialSelected.value && (wordGuessed.value || showLoseDialog.value)) {
                // After the first win or loss, `wordCompleted` stays true; nothing on this screen
                // sets it back.
                if (!wordCompleted.value) wordCompleted.value = true
                countdown.intValue = 3
                progress.floatValue = seconds.toFloat()
                guessedLetters.value = emptySet()
            }

            // The alert is driven by the same two flags. Dismissing it clears both flags, which
            // stops the reset block above from running again, and then leaves the screen with
            // `navigateUp`.
            ShowAlert(
                wordToGuess.value,
                wordGuessed.value,
                showLoseDialog.value,
                onDismissDialog = {
                    wordGuessed.value = false
                    showLoseDialog.value = false
                    if (countdownFinished.value) {
                        // The countdown is started again only when it had finished, before
                        // leaving the screen.
                        countdownStarted.value = true
                    }

                    navController.navigateUp()
                })
        }

        // The sheet is composed only while its state is Expanded. Hiding it changes
        // `currentValue`, which removes the sheet from composition on the next pass.
        if (mainSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(mainSheetState) {
                // Only the `ON_RESUME` event is handled; the callback's second argument is
                // ignored.
                GuessDrawingUnlockSheet(inAppState, coroutineScope, mainSheetState, onCallBack = { event, _ ->
                    when (event) {
                        // When the flow resumes, the sheet is hidden in a coroutine because hide
                        // suspends, and the countdown-started and character-animation flags clear.
                        Lifecycle.Event.ON_RESUME -> {
                            coroutineScope.launch {
                                // Hiding the sheet is asynchronous, but the two flags below are
                                // cleared right away, in the same callback, before the hide
                                // finishes.
                                mainSheetState.hide()
                            }
                            countdownStarted.value = false
                            characterAnimationCompleted.value = false
                        }

                        else -> Unit
                    }
                })
            }
        }

        if (detailSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(detailSheetState) {
                // The loader sheet receives an empty trailing lambda, so nothing on this screen
                // reacts to it.
                LoaderDialog(coroutineScope, detailSheetState) {}
            }
        }
    }
}
