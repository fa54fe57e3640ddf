/*
 * Runs the timed drawing game. The player draws a given word on a canvas while an image classifier
 * guesses it, and two opponents' drawings replay in the header. PlayDrawingGame keeps its state in
 * remembered holders and moves it through keyed effects. A new guess result is submitted. A
 * finished round uses up a round and brings the next word and a fresh timer. Running out of time
 * or rounds sets isGameOver, which plays a countdown and leaves for the dashboard. The other
 * composables draw the header, the records, the word bubble and the buttons, sized as shares of
 * the screen.
 */
package com.norlador.drawnguess.presentation.drawing

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.AnimatedDrawingCanvas
import com.norlador.drawnguess.component.ConfettiAnim
import com.norlador.drawnguess.core.extensions.navigateToDashboardClearingStack
import com.norlador.drawnguess.core.extensions.readLinesFromAssets
import com.norlador.drawnguess.core.extensions.translateToBrazilianPortuguese
import com.norlador.drawnguess.core.extensions.translateToCanadianFrench
import com.norlador.drawnguess.core.extensions.translateToFrench
import com.norlador.drawnguess.core.extensions.translateToGerman
import com.norlador.drawnguess.core.extensions.translateToItalian
import com.norlador.drawnguess.core.extensions.translateToJapanese
import com.norlador.drawnguess.core.extensions.translateToLatinAmericanSpanish
import com.norlador.drawnguess.core.extensions.translateToRussian
import com.norlador.drawnguess.core.extensions.translateToSpanish
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawing.tensor.ImageClassifier
import com.norlador.drawnguess.presentation.pass_n_play.data.Line
import com.norlador.drawnguess.presentation.settings.SettingsViewModel
import com.norlador.drawnguess.ui.theme.ColorCardBackground
import com.norlador.drawnguess.ui.theme.ColorCardBorder
import com.norlador.drawnguess.ui.theme.ColorDrawingFive
import com.norlador.drawnguess.ui.theme.ColorDrawingFour
import com.norlador.drawnguess.ui.theme.ColorDrawingOne
import com.norlador.drawnguess.ui.theme.ColorDrawingThree
import com.norlador.drawnguess.ui.theme.ColorDrawingTwo
import com.norlador.drawnguess.ui.theme.ColorProgress
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A short bar with fully rounded ends, because a 30 dp corner is far larger than the 3 dp
 * thickness. Callers that pass no color get gray.
 */
@Composable
fun CommonDivider(color: Color = Color.Gray) {
    Divider(
        modifier = Modifier
            .width(45.dp)
            .clip(RoundedCornerShape(30.dp)),
        thickness = 3.dp,
        color = color
    )
}

/**
 * Draws the strokes in lines. Drag gestures go to detectDrawingGestures, which also gets the
 * classifier, the callbacks, and holders for the canvas size and bitmaps. The canvas size is kept
 * here in size and also reported upward through onChangeSize.
 */
@Composable
fun DrawingScreen(
    imageClassifier: ImageClassifier,
    lines: SnapshotStateList<Line>,
    color: Color,
    onTouch: () -> Unit,
    onChangeSize: (Size) -> Unit,
    onBitmapReady: (ByteArray?) -> Unit,
    onGuess: (String) -> Unit
) {
    // Read through rememberUpdatedState because the pointerInput block is never restarted; without
    // it every segment would keep the color from the first composition.
    val currentColor = rememberUpdatedState(color)
    // Read during composition and captured by the gesture block. That block keeps the value from
    // its first run.
    val density = LocalDensity.current

    // Shared with the gesture handler and updated by the size-changed handler. It stays at zero
    // until the first layout.
    val size = remember { mutableStateOf(Size(0f, 0f)) }
    // bitmap and pngBitmap are handed only to the gesture handler. Because they are remembered,
    // they keep their contents across recompositions.
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    val pngBitmap = remember { mutableStateOf<Bitmap?>(null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 10.dp, horizontal = 0.dp)
    ) {
        // Offscreen compositing renders the canvas into its own layer first, so any blend mode
        // used while drawing acts only on the canvas's pixels.
        Canvas(
            modifier = Modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .fillMaxSize()
                .pointerInput(true) {
                    // This block is not restarted, so every argument it sees is the one from the
                    // first composition. lines and the holders are remembered objects, so they
                    // still show current data.
                    detectDrawingGestures(
                        lines, density, imageClassifier, onGuess, onBitmapReady, onTouch,
                        size, bitmap, pngBitmap, currentColor
                    )
                }
                .onSizeChanged(SizeChangedHandler(onChangeSize, size)),
            onDraw = DrawLinesCanvas(lines)
        )
    }
}

@Composable
fun EmptyView(visible: Boolean) {
    // Nothing is composed when not visible.
    if (visible) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "\uf1fc",
                style = MaterialTheme.typography.displayLarge.copy(
                    fontSize = 68.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = secondaryFontFamily,
                    lineHeight = 0.22.sp
                )
            )

            // Spacing is a share of the longer screen side, converted from pixels to dp. With a
            // 2400 px side and density 3 this is 2400 * 0.02 / 3 = 16 dp.
            Spacer(
                modifier = Modifier.height(
                    (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp
                )
            )

            // The side padding is 12% of the shorter screen side. With 1080 px at density 3 that
            // is 1080 * 0.12 / 3 = 43.2 dp on each side.
            Text(
                text = stringResource(R.string.no_drawings),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                ),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    horizontal = (screenWidth.coerceAtMost(screenHeight) * 0.12f / screenDensity).dp
                )
            )
        }
    }
}

/**
 * The weight shares the row width equally with the other record items.
 */
@Composable
fun RowScope.MyRecord(text: Int) {
    // The card height is 15% of the longer screen side, 2400 * 0.15 / 3 = 120 dp at density 3. The
    // opponents' cards use the same formula, so the row lines up.
    Column(
        modifier = Modifier.weight(1f, true),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((screenWidth.coerceAtLeast(screenHeight) * 0.15f / screenDensity).dp)
                .clip(RoundedCornerShape(15.dp))
                .background(color = ColorCardBackground, shape = RectangleShape)
                .border(2.dp, ColorCardBorder, RoundedCornerShape(15.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text.toString(),
                style = MaterialTheme.typography.displayLarge.copy(fontSize = 46.sp)
            )
        }
        Spacer(
            modifier = Modifier.height(
                (screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp
            )
        )
        Text(
            text = stringResource(R.string.mine),
            style = MaterialTheme.typography.displayLarge.copy(
                color = ColorCardBackground,
                fontSize = 13.sp
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            minLines = 1
        )
    }
}


/**
 * An opponent's card: the drawing replays, then gives way to confetti, and a badge counts finished
 * replays. All its holders are remembered per card, so once the replay ends the confetti stays
 * until the item leaves composition.
 */
@Composable
fun RowScope.OtherUserRecordItem(
    name: String,
    drawing: Drawing?,
    index: Int,
    color: Color = Color.Black
) {
    // Incremented each time the animation reports it has finished.
    var count by remember { mutableIntStateOf(0) }
    // Only the onFinished callback changes this, to false, and nothing sets it back. So the replay
    // runs at most once while the card stays composed, and the badge goes from 0 to at most 1.
    var drawAnimation by remember { mutableStateOf(true) }
    // This scope belongs to the item. A count update launched in it is dropped if the item leaves
    // composition first.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.weight(1f, true),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((screenWidth.coerceAtLeast(screenHeight) * 0.15f / screenDensity).dp)
                .clip(RoundedCornerShape(15.dp))
                .background(color = ColorCardBackground, shape = RectangleShape)
                .border(2.dp, ColorCardBorder, RoundedCornerShape(15.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The drawing animation and confetti appear only when index is -1. For any other index
            // only the counter badge is drawn.
            if (index == -1) {
                if (drawAnimation) {
                    // With no drawing nothing is animated, onFinished never fires, and the
                    // confetti never replaces it.
                    if (drawing != null) {
                        // speedMs sets the pace passed to the animation. color is the one
                        // PlayDrawingGame picked for this opponent.
                        AnimatedDrawingCanvas(
                            drawing = drawing,
                            speedMs = 10,
                            color = color,
                            onFinished = {
                                drawAnimation = false
                                scope.launch { count += 1 }
                            }
                        )
                    }
                } else {
                    ConfettiAnim(Modifier.fillMaxSize())
                }
            }
            // The badge is pinned to the bottom-left corner and rounded only at its top end, so it
            // sits flush against the card's edges.
            Box(
                Modifier
                    .width(35.dp)
                    .height(40.dp)
                    .align(Alignment.BottomStart)
                    .clip(RoundedCornerShape(topEnd = 15.dp))
                    .background(ColorCardBorder, shape = RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = count.toString(),
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = ColorCardBackground,
                        fontSize = 18.sp
                    )
                )
            }
        }

        Spacer(
            modifier = Modifier.height(
                (screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp
            )
        )
        Text(
            text = name,
            style = MaterialTheme.typography.displayLarge.copy(
                color = ColorCardBackground,
                fontSize = 13.sp
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            minLines = 1
        )
    }
}

/**
 * totalTime is the round length in seconds, because the timer below subtracts one per second.
 * inAppState is used only by loadInitialRound.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayDrawingGame(
    navController: NavHostController,
    inAppState: MiInAppState? = null,
    totalTime: Int
) {
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    // localLang is collected as State, so a language change recomposes the header and the word is
    // translated again.
    val language = settingsViewModel.localLang.collectAsState()

    // Never reassigned, so every stroke uses ColorCardBorder.
    val drawColor by remember { mutableStateOf(ColorCardBorder) }
    // A Float, so TopProgress can divide it by totalTime to get a fraction.
    var timeLeft by remember { mutableFloatStateOf(totalTime.toFloat()) }
    // Three rounds. One is used each time a word is guessed correctly.
    var roundsLeft by remember { mutableIntStateOf(3) }
    // Kept as a holder rather than a delegate, because submitDrawingRecord and CountdownEffect
    // must receive the same holder object.
    val score = remember { mutableIntStateOf(0) }
    // Each change cancels the running timer effect keyed on it and starts a new one.
    var nextRoundKey by remember { mutableIntStateOf(0) }
    // The same list is drawn by the canvas, given to the gesture handler, cleared between rounds,
    // and checked for emptiness to show EmptyView.
    val lines = remember { mutableStateListOf<Line>() }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This is a val that stays 2, so the word-picking effect keyed on it runs once when the screen
    // enters composition.
    val wordRefreshKey by remember { mutableIntStateOf(2) }
    val context = LocalContext.current
    // Called on every recomposition. labels keeps the first result and is refilled from the latest
    // read only when it is empty.
    val allLabels = context.readLinesFromAssets("labels.txt")
    val labels = remember { mutableStateOf(allLabels) }
    // The word to draw. pickFinalWord, pickNextWord, GuessHandler and submitDrawingRecord all
    // receive this holder, and the header shows it.
    val currentWord = remember { mutableStateOf("") }
    // The opponents' words, the raw drawings of those words, and the drawings replayed for them.
    val playerWords = remember { mutableStateOf(Pair("", "")) }
    val playerLabelIds = remember { mutableStateOf(Pair(0, 0)) }
    val playerDrawings = remember { mutableStateOf(Pair<Drawing?, Drawing?>(null, null)) }
    var playerScores by remember { mutableStateOf(Pair(0, 0)) }
    val playerNames = remember { mutableStateOf(Pair("", "")) }

    // Two different colors for the other players' drawings
    val colors = arrayListOf(
        ColorDrawingOne,
        ColorDrawingTwo,
        ColorDrawingThree,
        ColorDrawingFour,
        ColorDrawingFive,
        ColorCardBorder
    )
    val firstColor = colors[Random.nextInt(1, 6)]
    // Removing the first pick means the second pick cannot be the same color. The first index is
    // drawn from 1..5 of six entries and the second from 1..4 of the remaining five.
    colors.remove(firstColor)
    val secondColor = colors[Random.nextInt(1, 5)]
    // Remembered, so the pair picked on the first composition stays for the whole game.
    val playerColors = remember { Pair(firstColor, secondColor) }

    // Written by the canvas through onChangeSize whenever its size changes.
    var canvasSize by remember { mutableStateOf(Size(0f, 0f)) }
    // Filled through onBitmapReady and handed to submitDrawingRecord as a holder, so that call
    // sees the latest encoded drawing.
    val drawnImage = remember { mutableStateOf<ByteArray?>(null) }
    // The cast throws ClassCastException unless this screen is composed inside MainActivity, so it
    // must not be hosted by any other activity.
    val classifier = ImageClassifier(context as MainActivity)
    var isGuessing by remember { mutableStateOf(false) }
    // Resolved here because stringResource must be called during composition. The effects below
    // receive the plain strings.
    val thinkingText = stringResource(R.string.thinking)
    val correctText = stringResource(R.string.guess_correct)
    // guessCount and maxGuesses are shared by GuessHandler, submitDrawingRecord and pickNextWord.
    val guessCount = remember { mutableIntStateOf(0) }
    val maxGuesses = remember { mutableIntStateOf(0) }
    // Both start with the thinking text: guessText is shown, guessResult is the English guess.
    val guessText = remember { mutableStateOf(thinkingText) }
    val guessResult = remember { mutableStateOf(thinkingText) }
    val guesses = remember { mutableStateListOf<String>() }
    // Read by the round effect below. submitDrawingRecord and pickNextWord both receive this
    // holder.
    val isRoundFinished = remember { mutableStateOf(false) }
    val isDrawingVisible = remember { mutableStateOf(false) }
    val isPurchased = remember { mutableStateOf(false) }
    // round, isPurchased and the opponent holders above are filled through loadInitialRound.
    // pickNextWord also receives round.
    val round = remember { mutableIntStateOf(0) }
    val viewModel: PlayDrawingViewModel = hiltViewModel()
    var isLoading by remember { mutableStateOf(false) }
    val hintSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val resultSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Sent to the header as index. Only -1 makes the opponents' cards replay their drawings.
    val revealIndex = remember { mutableIntStateOf(0) }
    // Hints start at 4 and go back to 4 at the start of each new round.
    var hintsLeft by remember { mutableIntStateOf(4) }
    var showHint by remember { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current
    var isGameOver by remember { mutableStateOf(false) }
    // Starts at 3. The number over the canvas is shown only after game over and only while this is
    // above 0.
    val countdown = remember { mutableIntStateOf(3) }
    // Multiplies the whole screen's alpha. At 1 the screen is fully visible.
    val fadeAlpha = remember { mutableFloatStateOf(1f) }
    // Remembered, so the canvas's long-lived gesture block and every recomposition share one
    // handler built from these same holders.
    val guessHandler = remember { GuessHandler(language, guessCount, maxGuesses, guessResult, guessText, currentWord) }

    // Keyed on guessResult, so the same guess arriving twice in a row does not run this block
    // again. A guess that matches the word scores, keeps the drawing and finishes the round.
    LaunchedEffect(guessResult.value) {
        submitDrawingRecord(
            guesses, thinkingText, guessResult, currentWord, guessCount, isDrawingVisible,
            score, drawnImage, viewModel, guessText, isRoundFinished
        )
    }

    // This handles one round change; pickNextWord sets the flag back to false. That reset lets the
    // next correct guess set it to true again and rerun this block.
    LaunchedEffect(isRoundFinished.value) {
        // The effect also runs on the first composition, when the flag is false, and does nothing
        // then.
        if (isRoundFinished.value) {
            // With 3 rounds, correct guesses take this to 2, then 1, then 0. The third correct
            // guess ends the game instead of picking a new word.
            roundsLeft -= 1
            if (roundsLeft <= 0) {
                isGameOver = true
            } else {
                // The finished drawing stays for two seconds, then the next word comes and the
                // opponents replay their drawings.
                pickNextWord(
                    labels, allLabels, isDrawingVisible, round, currentWord, revealIndex,
                    guessCount, maxGuesses, isRoundFinished
                )
                // Clearing the strokes empties the canvas for the next word. It also brings back
                // the empty-state overlay.
                lines.clear()
                hintsLeft = 4
                showHint = false
                // Bumping nextRoundKey cancels the running countdown and starts a new one from
                // totalTime.
                nextRoundKey += 1
            }
        }
    }

    // Keyed on Unit, so it runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        isLoading = true
        // The guess counter starts from zero each time this screen enters composition.
        guessCount.intValue = 0
        isLoading = false
    }

    LaunchedEffect(wordRefreshKey) {
        // pickFinalWord is called after loadInitialRound returns, so any change that call makes to
        // labels is already in place.
        loadInitialRound(
            inAppState, viewModel, context, labels, round, isPurchased, playerNames, playerWords,
            playerLabelIds, playerDrawings
        )
        pickFinalWord(labels, allLabels, currentWord)
    }

    // Counts down one step per second. With totalTime 60 this is 60 ticks before the haptic buzz.
    // With totalTime 0 or less the loop is skipped and the buzz fires at once.
    LaunchedEffect(nextRoundKey) {
        // Reset at the start of every run, so a new round begins again from the full totalTime.
        timeLeft = totalTime.toFloat()
        while (timeLeft > 0f) {
            // A new nextRoundKey cancels this coroutine during the delay. The old round's buzz and
            // game over below then never run.
            delay(1000)
            timeLeft -= 1f
        }
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        isGameOver = true
    }

    // The game ends when the time runs out or the rounds are used: 3-2-1, a fade, then the
    // dashboard with the score.
    LaunchedEffect(isGameOver) {
        if (isGameOver) {
            // Invoked with this effect's own CoroutineScope, so the countdown is cancelled if the
            // screen leaves composition.
            CountdownEffect(hapticFeedback, navController, totalTime, countdown, fadeAlpha, score)(this)
        }
    }

    // Leaving through back passes the default score of 0, not the current score.
    BackHandler {
        navigateToDashboard(navController)
    }

    DrawNGuessTheme {
        // fadeAlpha is read inside the graphicsLayer block, so its changes redraw the layer
        // without recomposing the column.
        Column(modifier = Modifier.fillMaxSize().graphicsLayer { alpha = fadeAlpha.floatValue }) {
            // Gets the latest values on each recomposition. colors stays the pair remembered at
            // the start.
            TopBarView(
                language = language.value,
                navController = navController,
                index = revealIndex.intValue,
                timeLeft = timeLeft,
                totalTime = totalTime,
                score = score.intValue,
                names = playerNames.value,
                word = currentWord.value,
                drawings = playerDrawings.value,
                colors = playerColors
            )
            // weight(1f) gives the canvas all the height left after the header and the guess text.
            Box(modifier = Modifier.weight(1f)) {
                // The remembered GuessHandler serves as the (String) -> Unit guess callback.
                DrawingScreen(
                    imageClassifier = classifier,
                    lines = lines,
                    color = drawColor,
                    onTouch = { isGuessing = true },
                    onChangeSize = { canvasSize = it },
                    onBitmapReady = { drawnImage.value = it },
                    onGuess = guessHandler
                )
                // Drawn over the canvas only while there are no strokes. It disappears with the
                // first segment.
                EmptyView(lines.isEmpty())
                // The countdown shows 3, 2 and 1 over the canvas, but never 0.
                if (isGameOver && countdown.intValue > 0) {
                    Text(
                        text = countdown.intValue.toString(),
                        modifier = Modifier.align(Alignment.Center),
                        style = MaterialTheme.typography.displayLarge.copy(fontSize = 68.sp)
                    )
                }
            }
            // guessText starts as the thinking text and is shared with GuessHandler and
            // submitDrawingRecord. This line shows whatever it holds.
            Text(
                text = guessText.value,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * A back glyph that leaves for the dashboard with default values, followed by a bar filled with
 * the share of time left.
 */
@Composable
fun TopProgress(navController: NavHostController, timeLeft: Float, totalTime: Int) {
    Row {
        // The first padding sits outside clickable, so it is not touchable. The 8 dp inside it
        // enlarges the tap area around the glyph.
        Text(
            text = "\uf053",
            modifier = Modifier
                .padding(
                    start = (screenWidth.coerceAtMost(screenHeight) * 0.01f / screenDensity).dp,
                    top = (screenWidth.coerceAtLeast(screenHeight) * 0.03f / screenDensity).dp
                )
                .clickable { navigateToDashboard(navController) }
                .padding(8.dp),
            style = MaterialTheme.typography.bodyLarge.copy(
                color = ColorCardBackground,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = secondaryFontFamily
            )
        )
        // Progress is timeLeft / totalTime, so 45 of 60 seconds left fills the bar to 0.75. The
        // lambda form reads timeLeft when the bar is drawn.
        LinearProgressIndicator(
            progress = { timeLeft / totalTime },
            modifier = Modifier
                .fillMaxWidth()
                .height(18.dp)
                .padding(
                    start = (screenWidth.coerceAtMost(screenHeight) * 0.03f / screenDensity).dp,
                    end = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp
                )
                .clip(RoundedCornerShape(30.dp))
                .border(1.5.dp, ColorCardBorder, RoundedCornerShape(30.dp))
                .align(Alignment.Bottom),
            color = ColorProgress,
            trackColor = ColorCardBackground
        )
    }
}

/**
 * The image is scaled to the 40 dp height, and the word is drawn on top of it.
 */
@Composable
fun RowScope.WordItem(fontSize: TextUnit, wordText: String, image: Int = R.drawable.word_bubble) {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .height(40.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(image),
            contentDescription = null,
            modifier = Modifier.wrapContentSize(),
            contentScale = ContentScale.FillHeight
        )
        // The padding offsets the word inside the bubble image, and the Box centers both.
        Text(
            text = wordText,
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 5.dp, top = 3.dp, end = 5.dp),
            style = MaterialTheme.typography.displayLarge.copy(
                color = ColorCardBackground,
                fontSize = fontSize
            )
        )
    }
}

/**
 * The whole column is the touch target. Icon glyph, label and image are stacked in that order.
 */
@Composable
fun ActionButton(icon: String, label: String, image: Int = R.drawable.action_button_shadow, onClick: () -> Unit) {
    // clickable comes before padding, so the 10 dp side padding is part of the touch target.
    Column(
        modifier = Modifier
            .clickable { onClick() }
            .padding(horizontal = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = icon,
            style = MaterialTheme.typography.displayLarge.copy(
                fontSize = 28.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = secondaryFontFamily,
                lineHeight = 0.22.sp
            )
        )
        Spacer(
            modifier = Modifier.height(
                (screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp
            )
        )
        Text(
            text = label,
            style = MaterialTheme.typography.displayLarge.copy(fontSize = 15.sp)
        )
        Spacer(
            modifier = Modifier.height(
                (screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp
            )
        )
        Image(painter = painterResource(image), contentDescription = null)
    }
}

/**
 * index goes to both opponent cards, and only -1 starts their replay. Every size here is a share
 * of the screen converted from pixels to dp.
 */
@Composable
fun TopBarView(
    language: String,
    navController: NavHostController,
    index: Int,
    timeLeft: Float,
    totalTime: Int,
    score: Int,
    names: Pair<String, String>,
    word: String,
    drawings: Pair<Drawing?, Drawing?>,
    colors: Pair<Color?, Color?>
) {
    // The header takes 43% of the longer screen side. With 2400 px and density 3 that is about 344
    // dp.
    Box(
        modifier = Modifier
            .height((screenWidth.coerceAtLeast(screenHeight) * 0.43f / screenDensity).dp)
            .clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
    ) {
        // Crop fills the header with the background image and cuts off whatever overflows.
        Image(
            painter = painterResource(R.drawable.game_top_bar),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.padding(top = 25.dp)) {
            TopProgress(navController, timeLeft, totalTime)
            Spacer(
                modifier = Modifier.height(
                    (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp
                )
            )
            // The horizontal padding is 5% of the shorter side, 1080 * 0.05 / 3 = 18 dp at density
            // 3.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = (screenWidth.coerceAtMost(screenHeight) * 0.05f / screenDensity).dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The score card and both opponent cards each take weight 1, so they split what is
                // left of the row after the two 16 dp gaps into thirds.
                MyRecord(score)
                // The !! throws on a null color. PlayDrawingGame always passes two non-null
                // colors.
                OtherUserRecordItem(names.first, drawings.first, index, colors.first!!)
                OtherUserRecordItem(names.second, drawings.second, index, colors.second!!)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonDivider()
                Spacer(
                    modifier = Modifier.width(
                        (screenWidth.coerceAtMost(screenHeight) * 0.02f / screenDensity).dp
                    )
                )
                Text(
                    text = stringResource(R.string.draw_this),
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = ColorCardBackground,
                        fontSize = 22.sp
                    )
                )
                Spacer(
                    modifier = Modifier.width(
                        (screenWidth.coerceAtMost(screenHeight) * 0.02f / screenDensity).dp
                    )
                )
                CommonDivider()
            }
            Spacer(
                modifier = Modifier.height(
                    (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp
                )
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = (screenWidth.coerceAtMost(screenHeight) * 0.05f / screenDensity).dp
                    ),
                horizontalArrangement = Arrangement.Center
            ) {
                // English words are shown as they are
                val displayWord = if (language == "en") word else translateText(language, word)
                // Word length picks the font size. Up to 12 characters gives 18 sp, 13 to 18 gives
                // 13 sp, and longer gives 10 sp. A 14-character word gets 13 sp.
                val fontSize = if (displayWord.length > 18) {
                    10.sp
                } else if (displayWord.length <= 12) {
                    18.sp
                } else {
                    13.sp
                }
                // The bubble stays 40 dp high whatever the font size, so only the text shrinks for
                // long words.
                WordItem(fontSize, displayWord)
            }
        }
    }
}

/**
 * Codes not listed, including "en", return the text unchanged.
 */
fun translateText(lang: String, text: String): String {
    // Codes must match exactly, so a region-less code such as "es" or "fr" falls to else and is
    // returned unchanged.
    return when (lang) {
        "es-rES" -> translateToSpanish(text)
        "es-rLA" -> translateToLatinAmericanSpanish(text)
        "fr-rCA" -> translateToCanadianFrench(text)
        "fr-rFR" -> translateToFrench(text)
        "pt-rBR" -> translateToBrazilianPortuguese(text)
        "de" -> translateToGerman(text)
        "it" -> translateToItalian(text)
        "ja" -> translateToJapanese(text)
        "ru" -> translateToRussian(text)
        else -> text
    }
}

/**
 * Every parameter has a default, so navigateToDashboard(navController) returns with an empty
 * action and zeros. from is always "PLAY DRAWING".
 */
fun navigateToDashboard(
    navController: NavHostController,
    action: String = "",
    score: Int = 0,
    seconds: Int = 0,
    correct: Int = 0
) {
    // DashboardScreen takes seconds before score by position, so the order of these two arguments
    // matters.
    navController.navigateToDashboardClearingStack(
        Screen.DashboardScreen(
            action,
            seconds,
            score,
            correct = correct,
            from = "PLAY DRAWING"
        )
    )
}
