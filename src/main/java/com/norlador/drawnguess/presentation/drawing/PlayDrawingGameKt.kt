package com.norlador.drawnguess.presentation.drawing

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
import com.norlador.drawnguess.core.extensions.translate
import com.norlador.drawnguess.core.extensions.translateToBrazilianPortuguese
import com.norlador.drawnguess.core.extensions.translateToCanadianFrench
import com.norlador.drawnguess.core.extensions.translateToFrench
import com.norlador.drawnguess.core.extensions.translateToGerman
import com.norlador.drawnguess.core.extensions.translateToItalian
import com.norlador.drawnguess.core.extensions.translateToJapanese
import com.norlador.drawnguess.core.extensions.translateToLatinAmericanSpanish
import com.norlador.drawnguess.core.extensions.translateToSpanish
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawing.tensor.ImageClassifier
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

@Composable
fun DrawingScreen(
    imageClassifier: ImageClassifier,
    lines: SnapshotStateList<Line>,
    color: Color,
    onTouch: () -> Unit,
    onChangeSize: (Size) -> Unit,
    onBitmapReady: (String?) -> Unit,
    onGuess: (String) -> Unit
) {
    // Read through rememberUpdatedState because the pointerInput block is never restarted; without
    // it every segment would keep the color from the first composition.
    val currentColor by rememberUpdatedState(color)
    val density = LocalDensity.current

    var size by remember { mutableStateOf(Size(0f, 0f)) }
    var imageToCompare by remember { mutableStateOf<String?>(null) }
    var firstTime by remember { mutableStateOf<String?>(null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 10.dp, horizontal = 0.dp)
    ) {
        Canvas(
            modifier = Modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .fillMaxSize()
                .pointerInput(true) {
                    detectDragGestures(
                        onDragStart = { onTouch() },
                        onDragEnd = {
                            val guess = imageClassifier.classify(lines.toList(), size, density)
                            imageToCompare = guess
                            if (firstTime == null) {
                                // Set only while still null, so this keeps the first non-null
                                // guess for the lifetime of this composition.
                                firstTime = guess
                            }
                            onBitmapReady(imageToCompare)
                            if (guess != null) {
                                onGuess(guess)
                            }
                        }
                    ) { change, dragAmount ->
                        change.consume()
                        // Each drag event adds one short segment from the previous pointer
                        // position to the current one, so one stroke becomes many segments. The
                        // list only shrinks when the caller clears it.
                        lines.add(
                            Line(
                                start = change.position - dragAmount,
                                end = change.position,
                                color = currentColor
                            )
                        )
                    }
                }
                .onSizeChanged {
                    size = it.toSize()
                    onChangeSize(size)
                },
            onDraw = {
                lines.forEach { line ->
                    drawLine(
                        color = line.color,
                        start = line.start,
                        end = line.end,
                        strokeWidth = line.strokeWidth.toPx(),
                        cap = StrokeCap.Round
                    )
                }
            }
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


@Composable
fun RowScope.OtherUserRecordItem(
    name: String,
    drawing: Drawing?,
    index: Int,
    color: Color = Color.Black
) {
    // Incremented each time the animation reports it has finished.
    var count by remember { mutableIntStateOf(0) }
    var drawAnimation by remember { mutableStateOf(true) }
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayDrawingGame(
    navController: NavHostController,
    inAppState: MiInAppState? = null,
    totalTime: Int
) {
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    val language by settingsViewModel.language.collectAsState()

    // Never reassigned, so every stroke uses ColorCardBorder.
    val drawColor by remember { mutableStateOf(ColorCardBorder) }
    var timeLeft by remember { mutableFloatStateOf(totalTime.toFloat()) }
    // Three rounds. One is used each time a word is guessed correctly.
    var roundsLeft by remember { mutableIntStateOf(3) }
    var score by remember { mutableIntStateOf(0) }
    var nextRoundKey by remember { mutableIntStateOf(0) }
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
    var labels by remember { mutableStateOf(allLabels) }
    var currentWord by remember { mutableStateOf("") }
    var playerIds by remember { mutableStateOf(Pair("", "")) }
    var playerDrawings by remember { mutableStateOf(Pair<Drawing?, Drawing?>(null, null)) }
    var playerScores by remember { mutableStateOf(Pair(0, 0)) }
    var playerNames by remember { mutableStateOf(Pair("", "")) }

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
    val playerColors = Pair(firstColor, secondColor)

    var canvasSize by remember { mutableStateOf(Size(0f, 0f)) }
    var drawnImage by remember { mutableStateOf<String?>(null) }
    // The cast throws ClassCastException unless this screen is composed inside MainActivity, so it
    // must not be hosted by any other activity.
    val classifier = ImageClassifier(context as MainActivity)
    var isGuessing by remember { mutableStateOf(false) }
    val thinkingText = stringResource(2131820699)
    val correctText = stringResource(2131820938)
    var guessCount by remember { mutableIntStateOf(0) }
    // Both start with the thinking text, so the first run of the guess effect shows it unchanged.
    var guessText by remember { mutableStateOf(thinkingText) }
    var guessResult by remember { mutableStateOf(thinkingText) }
    var isRoundFinished by remember { mutableStateOf(false) }
    val viewModel: PlayDrawingViewModel = hiltViewModel()
    var isLoading by remember { mutableStateOf(false) }
    val hintSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val resultSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var revealIndex by remember { mutableIntStateOf(0) }
    var hintsLeft by remember { mutableIntStateOf(4) }
    var showHint by remember { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current

    // Keyed on guessResult, so the same guess arriving twice in a row does not run this block
    // again.
    LaunchedEffect(guessResult) {
        // The isNotEmpty check stops an empty guess from matching an empty word, which happens
        // when labels.txt has no lines. Matching ignores case, so "Cat" counts for "cat".
        if (guessResult.isNotEmpty() && guessResult.equals(currentWord, ignoreCase = true)) {
            guessText = correctText
            score += 1
            guessCount += 1
            drawnImage = null
            // Clearing the strokes empties the canvas for the next word. It also brings back the
            // empty-state overlay.
            lines.clear()
            isRoundFinished = true
        } else {
            guessText = guessResult
        }
    }

    // This handles one round change and then sets the flag back to false. That reset lets the next
    // correct guess set it to true again and rerun this block.
    LaunchedEffect(isRoundFinished) {
        if (isRoundFinished) {
            roundsLeft -= 1
            if (labels.isEmpty()) {
                labels = allLabels
            }
            // randomOrNull().orEmpty() yields "" instead of throwing when there are no labels.
            currentWord = labels.randomOrNull().orEmpty()
            revealIndex = 0
            hintsLeft = 4
            showHint = false
            // Bumping nextRoundKey cancels the running countdown and starts a new one from
            // totalTime.
            nextRoundKey += 1
            isRoundFinished = false
        }
    }

    LaunchedEffect(Unit) {
        isLoading = true
        // The guess counter starts from zero each time this screen enters composition.
        guessCount = 0
        isLoading = false
    }

    LaunchedEffect(wordRefreshKey) {
        if (labels.isEmpty()) {
            labels = allLabels
        }
        currentWord = labels.randomOrNull().orEmpty()
    }

    // Counts down one step per second. With totalTime 60 this is 60 ticks before the haptic buzz.
    // With totalTime 0 or less the loop is skipped and the buzz fires at once.
    LaunchedEffect(nextRoundKey) {
        timeLeft = totalTime.toFloat()
        while (timeLeft > 0f) {
            delay(1000)
            timeLeft -= 1f
        }
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        // The game leaves only when a countdown ends after the last round. Otherwise the timer
        // stays at 0 until a correct guess starts the next round.
        if (roundsLeft <= 0) {
            // The final score is passed on only when the rounds run out.
            navigateToDashboard(navController, score = score)
        }
    }

    // Leaving through back passes the default score of 0, not the current score.
    BackHandler {
        navigateToDashboard(navController)
    }

    DrawNGuessTheme {
        Column(modifier = Modifier.fillMaxSize()) {
            TopBarView(
                language = language,
                navController = navController,
                index = revealIndex,
                timeLeft = timeLeft,
                totalTime = totalTime,
                score = score,
                names = playerNames,
                word = currentWord,
                drawings = playerDrawings,
                colors = playerColors
            )
            Box(modifier = Modifier.weight(1f)) {
                DrawingScreen(
                    imageClassifier = classifier,
                    lines = lines,
                    color = drawColor,
                    onTouch = { isGuessing = true },
                    onChangeSize = { canvasSize = it },
                    onBitmapReady = { drawnImage = it },
                    onGuess = { guessResult = it }
                )
                // Drawn over the canvas only while there are no strokes. It disappears with the
                // first segment.
                EmptyView(lines.isEmpty())
            }
            Text(
                text = guessText,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun TopProgress(navController: NavHostController, timeLeft: Float, totalTime: Int) {
    Row {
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
fun RowScope.WordItem(fontSize: TextUnit, wordText: String, image: Int = 2131165315) {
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
fun ActionButton(icon: String, label: String, image: Int = 2131165370, onClick: () -> Unit) {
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
        Image(
            painter = painterResource(2131165326),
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
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = (screenWidth.coerceAtMost(screenHeight) * 0.05f / screenDensity).dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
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
                    text = stringResource(2131820928),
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
                WordItem(fontSize, displayWord)
            }
        }
    }
}

/**
 * Codes not listed, including "en", return the text unchanged. "ru" goes through the generic
 * translate.
 */
fun translateText(lang: String, text: String): String {
    return when (lang) {
        "es-rES" -> translateToSpanish(text)
        "es-rLA" -> translateToLatinAmericanSpanish(text)
        "fr-rCA" -> translateToCanadianFrench(text)
        "fr-rFR" -> translateToFrench(text)
        "pt-rBR" -> translateToBrazilianPortuguese(text)
        "de" -> translateToGerman(text)
        "it" -> translateToItalian(text)
        "ja" -> translateToJapanese(text)
        "ru" -> translate(text)
        else -> text
    }
}

fun navigateToDashboard(
    navController: NavHostController,
    action: String = "",
    score: Int = 0,
    coins: Int = 0,
    stars: Int = 0
) {
    // DashboardScreen takes coins before score by position, so the order of these two arguments
    // matters.
    navController.navigateToDashboardClearingStack(
        Screen.DashboardScreen(
            action,
            coins,
            score,
            stars = stars,
            word = "",
            from = "PLAY DRAWING"
        )
    )
}
