/*
 * Composables for one round of a draw-and-guess game. GuessDrawingGame keeps the round's state as
 * remembered MutableState values and runs effects that load a word and drawing and run a
 * countdown. It hands that state to GuessDrawingGameContent, which can write it back.
 * AnimatedDrawingCanvas scales a Drawing's strokes to the canvas and shares its stroke and point
 * indexes with a one-time coroutine. KeyBoardComponent draws a three-row keyboard whose keys
 * accept taps only at countdown -1 and pass them to KeyLetterAction together with the shared guess
 * sets.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonAlertDialog
import com.norlador.drawnguess.component.EnjoyGuessDialog
import com.norlador.drawnguess.component.StartFreeTrialDialog
import com.norlador.drawnguess.core.extensions.readLinesFromAssets
import com.norlador.drawnguess.presentation.dashboard.DashboardViewModel
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AnimatedDrawingCanvas(drawing: Drawing, duration: Long = 300) {
    // Both indexes are read by the draw lambda and written by the animation coroutine, so changes
    // made by the coroutine reach the canvas through state.
    val currentStrokeIndex = remember { mutableIntStateOf(0) }
    val currentPointIndex = remember { mutableIntStateOf(0) }
    val progress = remember { mutableFloatStateOf(0f) }

    // The animated value is copied into progress on every recomposition, so the draw lambda reads
    // it through the same state object as the indexes.
    progress.floatValue = animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 300),
        label = ""
    ).value

    // Scale the drawing to fit the canvas
    val maxX = drawing.strokes.flatMap { it.x }.maxOrNull() ?: 1f
    // Maxima are taken over every point of every stroke, and 1f is used when there are no points.
    // For example, strokes with x values [0, 120] and [40, 255] give maxX 255.
    val maxY = drawing.strokes.flatMap { it.y }.maxOrNull() ?: 1f
    val padding = 50.dp

    // AnimatedDrawingCanvasStrokes returns a function that is called at once with this DrawScope.
    Canvas(modifier = Modifier
        .fillMaxSize()
        .padding(padding)) {
        AnimatedDrawingCanvasStrokes(
            maxX,
            maxY,
            drawing,
            currentStrokeIndex,
            currentPointIndex,
            progress
        )(this)
    }

    // Keyed on Unit, this runs once while the composable stays in composition; passing a different
    // drawing later does not restart it.
    LaunchedEffect(Unit) {
        animatedDrawingCanvasAnimation(drawing, duration, currentStrokeIndex, currentPointIndex)
    }
}

/**
 * Shows the given string centred in black 23sp text on top of the card background image.
 */
@Composable
fun GuessCharacterText(char: String) {
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {

        Image(painter = painterResource(id = R.drawable.bg_card), contentDescription = null)
        Text(
            text = char, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge.copy(
                color = Color.Black,
                fontSize = 23.sp
            )
        )
    }
}

/**
 * Owns the round's state. Every flag is a remembered MutableState, so it survives recomposition,
 * and the objects themselves are passed down so children can write them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GuessDrawingGame(navController: NavHostController, miInAppState: MiInAppState, seconds: Int) {
    val context = LocalContext.current
    val countdownStarted = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(seconds.toFloat()) }
    val countdown = remember { mutableIntStateOf(3) }
    val countdownFinished = remember { mutableStateOf(false) }
    val freeTrialSelected = remember { mutableStateOf(false) }
    // The asset file is read again on every recomposition, but labelsState keeps only the list
    // from the first composition.
    val labels = context.readLinesFromAssets("labels.txt")
    val labelsState = remember { mutableStateOf(labels) }
    // A new value from 0 to 99 is drawn on every recomposition. The word-loading effect uses
    // whichever value was current when it last started.
    val drawingIndex = Random.nextInt(0, 100)
    val wordToGuess = remember { mutableStateOf("") }
    val drawingResId = remember { mutableIntStateOf(0) }
    val characterAnimationCompleted = remember { mutableStateOf(false) }
    val drawing = remember { mutableStateOf<Drawing?>(null) }
    val wordCompleted = remember { mutableStateOf(false) }
    val dashboardViewModel: DashboardViewModel = hiltViewModel()
    // The rating dialog further down appears only while this collected value is exactly 0 and
    // wordCompleted is true.
    val rateReviewDialogShown by dashboardViewModel.rateReviewDialogShownState.collectAsState()
    val libInAppPurState = remember { mutableStateOf(false) }
    val wordGuessed = remember { mutableStateOf(false) }
    val showLoseDialog = remember { mutableStateOf(false) }
    val bottomSheetMainState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true) // Disable intermediate states
    val coroutineScope = rememberCoroutineScope()
    val bottomSheetDetailState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Started once with the purchase flag, which decides below whether the free-trial dialog can
    // appear.
    LaunchedEffect(key1 = Unit) {
        inAppStateCollector(
            miInAppState,
            libInAppPurState
        )
    }

    LaunchedEffect(wordCompleted) {
    }

    if (rateReviewDialogShown == 0) {
        if (wordCompleted.value) {
            EnjoyGuessDialog(GuessDrawingGameOnSelected(wordCompleted, dashboardViewModel, context))
        }
    }

    // Use BackHandler to control when you want to handle the back press
    BackHandler {
        navController.popBackStack()
    }

    // Reruns whenever characterAnimationCompleted flips, so resetting it to false in the
    // free-trial handler loads another word and drawing.
    LaunchedEffect(key1 = characterAnimationCompleted.value) {
        guessDrawingGameLoadWord(
            labelsState,
            labels,
            context,
            drawingIndex,
            wordToGuess,
            drawingResId,
            drawing
        )
    }

    // This resets to 3 on every change of countdownStarted, then counts down once a second
    // until the round starts: 3, 2, 1, 0, and at -1 the drawing replays and the keyboard opens.
    LaunchedEffect(countdownStarted.value) {
        countdown.intValue = 3
        // The countdown call suspends. If countdownStarted changes before it returns, the effect
        // is cancelled and restarted, and the cancelled run never sets countdownFinished.
        guessDrawingGameCountdown(countdown)
        // This is true only when seconds, held in progress, is above zero.
        countdownFinished.value = progress.floatValue > 0f
    }

    // Shown only while the purchase flag is false and a word has been guessed.
    if (!libInAppPurState.value && wordGuessed.value) {
        // Clearing wordGuessed first removes this dialog; the other flags return the round to
        // its pre-countdown state before the main sheet opens.
        StartFreeTrialDialog(onClick = {
            wordGuessed.value = false
            coroutineScope.launch { bottomSheetMainState.show() }
            countdownFinished.value = false
            freeTrialSelected.value = true
            characterAnimationCompleted.value = false
            countdownStarted.value = false
        })
    }

    DrawNGuessTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // GuessDrawingGameContent returns a composable lambda that is invoked immediately. The
            // order of the arguments must match its parameter list.
            GuessDrawingGameContent(
                bottomSheetMainState, bottomSheetDetailState, wordToGuess, countdown, wordCompleted,
                seconds,
                navController,
                progress, drawingResId, drawing, wordGuessed,
                showLoseDialog, freeTrialSelected, context, countdownFinished, countdownStarted,
                characterAnimationCompleted, miInAppState,
                coroutineScope,
            )()
        }
    }

}

/**
 * Letters tapped are tracked in two remembered sets that persist across recompositions until
 * countdown changes. remainingLetters starts with all 26 letters and is handed only to
 * KeyLetterAction.
 */
@Composable
fun KeyBoardComponent(
    myWord: String,
    countdown: Int,
    onClickKey: (String) -> Unit,
    onShowLoseDialog: () -> Unit
) {
    val topRow = "QWERTYUIOP"
    val middleRow = "ASDFGHJKL"
    val bottomRow = "ZXCVBNM"
    // Each Char of the three rows becomes a one-character uppercase string.
    val remainingLetters: MutableState<List<String>> = remember {
        mutableStateOf(
            (topRow + middleRow + bottomRow).toList().map { it.toString() })
    }
    val correctLetters = remember { mutableStateOf<Set<String>>(emptySet()) }
    val wrongLetters = remember { mutableStateOf<Set<String>>(emptySet()) }

    // Both guess sets clear only when countdown changes value, so setting the same
    // value again keeps them.
    LaunchedEffect(key1 = countdown) {
        clearLetters(correctLetters, wrongLetters)
    }

    val rows = listOf(topRow, middleRow, bottomRow)

    // The blank keys balance the weights, so every row totals 10: 10 letters in the top row, 9
    // plus 0.5 twice in the middle row, and 7 plus 1.5 twice in the bottom row. Every letter key
    // therefore gets the same width. The horizontal padding is 8% of the smaller screen size
    // divided by density; with 1080 and 2.625 that gives about 32.9 dp.
    rows.forEachIndexed { rowIndex, row ->
        Row(
            modifier = Modifier
                .padding(
                    horizontal = (screenWidth.coerceAtMost(screenHeight) * 0.08f / density).dp
                )
                .height(
                    24.dp
                ), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Blank spacer keys are disabled, so KeyText renders empty text, and their clickable
            // is turned off.
            if (rowIndex > 0) {
                KeyText(
                    keyName = "",
                    enabled = false,
                    color = Color.Black,
                    modifier = Modifier
                        .clickable(enabled = false) {}
                        .weight(0.5f)
                )
            }
            if (rowIndex > 1) {
                KeyText(
                    keyName = "",
                    enabled = false,
                    modifier = Modifier
                        .clickable(enabled = false) {}
                        .weight(1f),
                    color = Color.Black
                )
            }
            // Each letter here is a Char. Char.lowercase() and the toLowercase extension both
            // return a String, so the set lookups match the single lowercase letters stored in the
            // sets.
            row.forEach { letter ->
                val isEnabled =
                    !correctLetters.value.contains(letter.lowercase()) && !wrongLetters.value.contains(
                        letter.lowercase()
                    )
                // A correct letter stays visible in green. A wrong letter passes enabled = false
                // to KeyText, which blanks its label while the key keeps its place in the row.
                val isCorrectLetter = correctLetters.value.contains(letter.toLowercase())
                val isWrongLetter = wrongLetters.value.contains(letter.toLowercase())
                val color = when {
                    isCorrectLetter -> Color.Green
                    else -> Color.Black
                }
                // A key only accepts taps while its letter is in neither set and
                // countdown is exactly -1; any other countdown value locks the whole
                // keyboard.
                KeyText(
                    keyName = letter.toString(),
                    enabled = !isWrongLetter,
                    color = color,
                    modifier = Modifier
                        .weight(1f)
                        // Both sets store single lowercase letters while the keys show uppercase;
                        // the key reports its uppercase label, and the third wrong letter loses.
                        .clickable(
                            enabled = isEnabled && countdown == -1,
                            onClick = KeyLetterAction(
                                countdown, onClickKey, letter, myWord, onShowLoseDialog,
                                wrongLetters, correctLetters, remainingLetters
                            )
                        ))
            }
            if (rowIndex > 0) {
                KeyText(
                    keyName = "",
                    enabled = false,
                    modifier = Modifier
                        .clickable(enabled = false) {}
                        .weight(0.5f),
                    color = Color.Black
                )
            }
            if (rowIndex > 1) {
                KeyText(
                    keyName = "",
                    enabled = false,
                    modifier = Modifier
                        .clickable(enabled = false) {}
                        .weight(1f),
                    color = Color.Black
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Renders a key label. When disabled, it renders an empty string rather than hiding the Text, so
 * weighted layouts stay the same width.
 */
@Composable
fun KeyText(
    keyName: String,
    enabled: Boolean = true,
    color: Color = Color.Black,
    modifier: Modifier = Modifier
) {
    Text(
        text = if (enabled) keyName else "",
        modifier = modifier,
        style = MaterialTheme.typography.bodyLarge.copy(
            color = color,
            fontSize = 23.sp
        ),
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
}

/**
 * Shows one CommonAlertDialog built from string resources, with the word inserted into the body
 * through String.format.
 */
@Composable
fun ShowAlert(
    word: String,
    showEncourageDialog: Boolean = false,
    showLoseDialog: Boolean = false,
    onDismissDialog: (Boolean) -> Unit,
) {
    // If both flags are true, the encourage texts win. The dialog's callback value 1 is reported
    // as true, and any other value as false.
    if (showEncourageDialog || showLoseDialog) {
        CommonAlertDialog(
            stringResource(
                id = if (showEncourageDialog) R.string.encourage_text else R.string.hint_text
            ),
            String.format(
                stringResource(
                    id = if (showEncourageDialog) R.string.still_want_to_play else R.string.ready_for_hint
                ),
                word
            ),
            stringResource(id = R.string.yes),
            stringResource(id = R.string.no),
            onClick = {
                onDismissDialog(it == 1)
            }
        )
    }
}

/**
 * Returns a String rather than a Char, so the result can be looked up directly in the String sets
 * used by KeyBoardComponent.
 */
fun Char.toLowercase(): String = toString().lowercase()
