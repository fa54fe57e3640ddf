/*
 * Runs the pass-and-play drawing game: players take turns drawing a hidden word while the others
 * guess. PassNPlayGame holds all game state and swaps between a hand-over view (NextPlayerView)
 * and the drawing view (DrawingScreen plus two action buttons), with TopBarView showing the word
 * and remaining time above both. A Ready press picks the turn's word. Pass or Correct bumps a
 * counter and sets a flag that an effect consumes to clear the canvas and advance to the next
 * player. The game ends when the shared timer runs out or the rounds are used up; the counters and
 * state holders then go to runCountdown.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.graphics.Bitmap
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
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
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.BlurText
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.core.extensions.navigateToDashboardClearingStack
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.presentation.pass_n_play.data.Line
import com.norlador.drawnguess.presentation.settings.SettingsViewModel
import com.norlador.drawnguess.ui.theme.AccentColor
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.IconColor
import com.norlador.drawnguess.ui.theme.ProgressColor
import com.norlador.drawnguess.ui.theme.TextColor
import com.norlador.drawnguess.ui.theme.accentFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import java.io.ByteArrayOutputStream
import androidx.compose.ui.graphics.Canvas as GraphicsCanvas

/** Fraction of the larger screen dimension, converted to dp. */
private fun heightFraction(fraction: Float): Dp =
    (screenWidth.coerceAtLeast(screenHeight) * fraction / screenDensity).dp

/** Fraction of the smaller screen dimension, converted to dp. */
private fun widthFraction(fraction: Float): Dp =
    (screenWidth.coerceAtMost(screenHeight) * fraction / screenDensity).dp

/**
 * A 45dp by 3dp rounded bar, gray unless a colour is passed; TopBarView places one on each side of
 * its greeting text.
 */
@Composable
fun CommonDivider(color: Color = Color.Gray) =
    Divider(
        modifier = Modifier
            .width(45.dp)
            .clip(shape = RoundedCornerShape(30.dp)),
        thickness = 3.dp,
        color = color,
    )

/**
 * Records finger drags into the caller's lines list and paints them on every frame. After each
 * finished drag it also renders the whole drawing into an ImageBitmap and passes it to
 * onBitmapReady, so the caller always holds a picture of the strokes finished so far.
 */
@Composable
fun DrawingScreen(
    lines: SnapshotStateList<Line>,
    color: Color,
    onTouch: () -> Unit,
    onChangeSize: (Size) -> Unit,
    onBitmapReady: (ImageBitmap) -> Unit
) {
    // pointerInput below is keyed on the constant true, so its block is never restarted; reading
    // the colour through rememberUpdatedState lets new segments use the latest colour instead of
    // the one from the first composition.
    val currentColor by rememberUpdatedState(color)
    var drawnBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    // Stays Size.Zero until the first layout; onDragEnd checks it so it never allocates a
    // zero-sized bitmap.
    var canvasSize by remember { mutableStateOf(Size.Zero) }
    val density = LocalDensity.current
    Box(modifier = Modifier.fillMaxSize().padding(vertical = 10.dp)) {
        Canvas(
            modifier = Modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .fillMaxSize()
                .pointerInput(true) {
                    // onDragStart fires once per gesture, which is how the caller learns drawing
                    // has begun; the trailing lambda fires for every move event.
                    detectDragGestures(
                        onDragStart = { onTouch() },
                        onDragEnd = {
                            // Render the current strokes into a bitmap once a stroke is finished
                            if (canvasSize.width > 0f && canvasSize.height > 0f) {
                                // Pixel size is the canvas size truncated to Int, for example
                                // 1080.7 by 1500.2 gives a 1080 by 1500 bitmap.
                                val bitmap = ImageBitmap(canvasSize.width.toInt(), canvasSize.height.toInt())
                                // Draws off screen into the bitmap with the screen's density, so
                                // the 5.dp stroke has the same pixel width as on the visible
                                // canvas; direction is fixed to left-to-right.
                                CanvasDrawScope().draw(
                                    density,
                                    LayoutDirection.Ltr,
                                    GraphicsCanvas(bitmap),
                                    canvasSize
                                ) {
                                    // Every line in the list is redrawn, including those from
                                    // earlier drags, so the bitmap holds the complete drawing
                                    // rather than only the last stroke.
                                    lines.forEach { line ->
                                        drawLine(
                                            color = line.color,
                                            start = line.start,
                                            end = line.end,
                                            strokeWidth = 5.dp.toPx(),
                                            cap = StrokeCap.Round
                                        )
                                    }
                                }
                                drawnBitmap = bitmap
                                // Strokes still in progress are not included, because rendering
                                // only happens when a drag ends.
                                onBitmapReady(bitmap)
                            }
                        }
                    ) { change, dragAmount ->
                        change.consume()
                        // Each move event adds one short segment from the previous pointer
                        // position (current position minus dragAmount) to the current one. The
                        // list grows until the caller clears it.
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
                    // Also runs on the first layout, so canvasSize is known before any drag can
                    // end.
                    canvasSize = it.toSize()
                    onChangeSize(canvasSize)
                }
        ) {
            // The list is a snapshot state list read inside the draw block, so each added or
            // cleared segment triggers a redraw.
            lines.forEach { line ->
                drawLine(
                    color = line.color,
                    start = line.start,
                    end = line.end,
                    strokeWidth = 5.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
        }
    }
}

/**
 * Placeholder shown when there are no words to draw; it takes no space at all when isEmpty is
 * false.
 */
@Composable
fun EmptyView(
    isEmpty: Boolean
) {
    // Returning early emits no UI, so callers can place it unconditionally.
    if (!isEmpty) return
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "\uf132",
            style = MaterialTheme.typography.displayLarge.copy(
                fontSize = 68.sp,
                lineHeight = 0.22.sp,
                fontFamily = accentFontFamily,
                fontWeight = FontWeight.SemiBold
            )
        )
        // The spacer is 2% of the larger screen side; for example, 2400 px at density 3 gives
        // 16dp.
        Spacer(modifier = Modifier.height(heightFraction(0.02f)))
        Text(
            text = stringResource(R.string.no_words),
            modifier = Modifier.padding(horizontal = widthFraction(0.12f)),
            style = MaterialTheme.typography.bodySmall.copy(
                fontSize = 15.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Medium
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Hand-over screen naming the player whose turn is next. Its only action is the Ready button,
 * which calls onClickStartDrawing.
 */
@Composable
fun NextPlayerView(name: String, onClickStartDrawing: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(height = heightFraction(0.12f)))
            Row(
                horizontalArrangement = Arrangement.spacedBy(space = 25.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "\uf183",
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = IconColor,
                        fontSize = 68.sp,
                        lineHeight = 0.22.sp,
                        fontFamily = accentFontFamily,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                Text(
                    text = "\uf061",
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = AccentColor,
                        fontSize = 38.sp,
                        lineHeight = 0.22.sp,
                        fontFamily = accentFontFamily,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                Text(
                    text = "\uf183",
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = AccentColor,
                        fontSize = 68.sp,
                        lineHeight = 0.22.sp,
                        fontFamily = accentFontFamily,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
            Spacer(modifier = Modifier.height(height = heightFraction(0.05f)))
            // The name is inserted with String.format, so the resource text must contain exactly
            // one placeholder for it.
            Text(
                text = String.format(stringResource(R.string.its_is_players_turn), name),
                style = MaterialTheme.typography.displayLarge.copy(fontSize = 42.sp, lineHeight = 43.sp),
                textAlign = TextAlign.Center,
            )
        }
        // This box is a sibling of the column inside the outer Box, so it overlays the full screen
        // and pins the button to the bottom centre. The insets are 10% of the smaller side
        // horizontally and 10% of the larger side at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = widthFraction(0.1f))
                .padding(bottom = heightFraction(0.1f)),
            contentAlignment = Alignment.BottomCenter
        ) {
            CommonButtonComponent(
                text = stringResource(id = R.string.ready),
                onClick = { onClickStartDrawing() }
            )
        }
    }
}

/**
 * Owns the whole game loop. Turns alternate between the hand-over view and the drawing view, each
 * turn ends through the Pass or Correct button, a one-second ticker spends a time budget shared by
 * all turns, and the end of the game is signalled by isGameOver.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PassNPlayGame(
    navController: NavHostController,
    miInApp: MiInAppState? = null,
    categoryJson: String,
    seconds: Int,
) {
    // Decoded from the JSON argument with Gson; the resulting Category is what the first effect
    // hands to getWords.
    val category = Gson().fromJson(categoryJson, Category::class.java)
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    // Kept as a State object rather than a delegated value, because runCountdown receives it.
    val isSoundOn = settingsViewModel.sound.collectAsStateWithLifecycle()
    val passNPlayGameViewModel: PassNPlayViewModel = hiltViewModel()
    val words by passNPlayGameViewModel.words.collectAsStateWithLifecycle()

    var selectedColor by remember { mutableStateOf(AccentColor) }
    // The holder itself goes to runCountdown while isGameOver reads and writes the same value;
    // correctState and passState below follow the same pattern.
    val gameOverState = remember { mutableStateOf(false) }
    var isGameOver by gameOverState
    // Starts at the full time and drops by 1 each second while a player is drawing. Nothing here
    // resets it between turns, so one budget covers the whole game. It is a Float because the
    // progress bar divides it.
    var runningSecond by remember { mutableFloatStateOf(seconds.toFloat()) }
    // Decremented each time the turn wraps back to player 0. With 2 players the game ends after 6
    // turns: indexes 1,0,1,0,1,0 leave roundsLeft at 2, 1 and then 0.
    var roundsLeft by remember { mutableIntStateOf(3) }
    // Shared with DrawingScreen, which appends to it; the turn-advance effect clears it.
    val lines = remember { mutableStateListOf<Line>() }

    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    var isDrawing by remember { mutableStateOf(false) }
    var isGuessing by remember { mutableStateOf(false) }
    // -1 means no word is selected. words.getOrNull(-1) then yields null, so the top bar shows an
    // empty title during hand-over.
    var runningSelectedIndex by remember { mutableIntStateOf(-1) }
    // Controls the blur on the word in the top bar and the Pass label. It is set by tapping the
    // word or by a correct guess, and cleared when the next player presses Ready.
    var isRevealed by remember { mutableStateOf(false) }
    val correctState = remember { mutableIntStateOf(0) }
    var correctCounter by correctState
    // Index into players for the player currently drawing; it is advanced only by the isNextRound
    // effect.
    var playerIndex by remember { mutableIntStateOf(0) }
    val passState = remember { mutableIntStateOf(0) }
    var passCounter by passState
    // 3-2-1 before the game-over sheet, and the fade that ends it.
    val countdown = remember { mutableIntStateOf(3) }
    val exitProgress = remember { mutableFloatStateOf(1f) }
    var canvasSize by remember { mutableStateOf(Size.Zero) }
    // Filled once by the first effect, with names only.
    val players = remember { mutableStateListOf<String>() }
    var currentPlayer by remember { mutableStateOf("") }
    // One-shot trigger: the buttons set it to true and the effect keyed on it sets it back to
    // false, so the next press changes the key again.
    var isNextRound by remember { mutableStateOf(false) }
    // Latest finished drawing of this turn; it is reset to null per turn, so a Correct press
    // before any drag has ended stores nothing.
    var drawnBitmap by remember { mutableStateOf<ImageBitmap?>(null) }

    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current

    // Checks run in order, so a revealed word takes priority over the guessing state.
    val passLabel = if (isRevealed) {
        stringResource(id = R.string.pass_revealed)
    } else if (isGuessing) {
        stringResource(id = R.string.thinking)
    } else {
        stringResource(id = R.string.pass_hidden)
    }
    // isDrawing turns true on the first drag of a turn and false when the turn advances, switching
    // this label between its two texts.
    val correctLabel =
        stringResource(if (isDrawing) R.string.waiting_for_a_gust_of_wind else R.string.waiting_for_the_image_please_wait)
    // Texts longer than 15 characters drop from 15sp to 12sp so they fit half the row.
    val correctLabelSize = if (correctLabel.length > 15) 12.sp else 15.sp

    // Starts false, so the timer effect below already ticks from the first composition until the
    // first effect has loaded the players and set this to true.
    var showNextPlayer by remember { mutableStateOf(false) }
    val wordsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val resultSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Runs once when this screen enters composition. The saved players are awaited before
    // showNextPlayer is set, so the hand-over view opens with the first player's name.
    LaunchedEffect(Unit) {
        // Word loading and clearing the stored drawings are started before the players are
        // awaited.
        passNPlayGameViewModel.getWords(category)
        passNPlayGameViewModel.clearCorrectDrawing()
        players.clear()
        // first with a predicate suspends until the players flow emits a non-empty list. Until
        // then the hand-over view does not open.
        players.addAll(passNPlayGameViewModel.players.first { it.isNotEmpty() }.map { it.playerName })
        // With no name available the turn is labelled with an empty string.
        currentPlayer = players.firstOrNull().orEmpty()
        showNextPlayer = true
    }

    // Advances the turn: clears the canvas and its bitmap, moves to the next player and either
    // reopens the hand-over view or ends the game.
    LaunchedEffect(isNextRound) {
        if (isNextRound) {
            lines.clear()
            drawnBitmap = null
            // The empty-list guard avoids Int modulo by zero, which would throw. With 3 players,
            // index 2 wraps to 0 and roundsLeft is decremented. With no players the index stays 0,
            // so every turn costs a round and the game lasts 3 turns.
            playerIndex = if (players.isEmpty()) 0 else (playerIndex + 1) % players.size
            if (playerIndex == 0) roundsLeft--
            currentPlayer = players.getOrElse(playerIndex) { "" }
            isDrawing = false
            // Resetting the trigger restarts this effect with false, which does nothing.
            isNextRound = false
            // The hand-over view opens for the next player, unless the last round is done.
            if (roundsLeft <= 0) isGameOver = true else showNextPlayer = true
        }
    }

    // A new word list invalidates the old index; the next Ready press picks a fresh one.
    LaunchedEffect(words) {
        runningSelectedIndex = -1
    }

    // Navigation happens only when the flag turns true: after the 3-2-1 countdown, the pass and
    // correct counters collected so far go to the dashboard as the result.
    LaunchedEffect(isGameOver) {
        if (isGameOver) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // The state holders are passed by reference, so runCountdown works on the same objects
            // this screen reads, not on copies of their values.
            runCountdown(
                haptic, context, navController, categoryJson, seconds, gameOverState, countdown, isSoundOn,
                exitProgress, passState, correctState
            )
        }
    }

    // System back leaves the screen without ending the game, the same as the arrow in the top bar.
    BackHandler {
        navController.popBackStack()
    }

    DrawNGuessTheme {
        // Restarted whenever showNextPlayer changes. While it is false the loop ticks once per
        // second. Switching to the hand-over view cancels the coroutine mid-delay, pausing the
        // clock, and the partial second is lost. When the clock reaches 0 during a turn, the game
        // ends. For example, seconds = 60 allows 60 drawing ticks over the whole game.
        LaunchedEffect(showNextPlayer) {
            while (!showNextPlayer && runningSecond > 0f) {
                delay(1000)
                runningSecond -= 1f
            }
            if (!showNextPlayer && (runningSecond <= 0f || roundsLeft <= 0)) isGameOver = true
        }
        Column(modifier = Modifier.fillMaxSize()) {
            // The word is blurred until revealed, and tapping it reveals it; the bar shows the
            // remaining fraction of the shared time.
            TopBarView(
                navController = navController,
                title = words.getOrNull(runningSelectedIndex).orEmpty(),
                wordHidden = !isRevealed,
                runningTime = runningSecond,
                totalSeconds = seconds,
                onReveal = { isRevealed = true },
            )
            if (showNextPlayer) {
                // Ready selects the word, clears a reveal left from the previous turn and switches
                // to the drawing view, which restarts the timer effect.
                NextPlayerView(name = currentPlayer, onClickStartDrawing = {
                    // Each turn draws the next word of the list, hidden until tapped.
                    if (words.isNotEmpty()) runningSelectedIndex = (passCounter + correctCounter) % words.size
                    isRevealed = false
                    showNextPlayer = false
                })
            } else {
                // Sits above the canvas in the column and renders only when the word list is
                // empty.
                EmptyView(isEmpty = words.isEmpty())
                // weight(1f) gives the canvas all the height left between the top bar and the
                // button row.
                Box(modifier = Modifier.weight(1f)) {
                    DrawingScreen(
                        lines = lines,
                        color = selectedColor,
                        onTouch = { isDrawing = true },
                        onChangeSize = { canvasSize = it },
                        onBitmapReady = { drawnBitmap = it }
                    )
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Pass counts the turn, blanks the title so the next player does not see it,
                    // and triggers the turn advance without revealing the word.
                    ActionButton(
                        weight = 1f,
                        label = "",
                        sublabel = passLabel,
                        onClick = {
                            passCounter++
                            runningSelectedIndex = -1
                            isNextRound = true
                        }
                    )
                    // A correct guess is counted, the word is revealed until the next player
                    // starts, and the turn moves on.
                    ActionButton(
                        weight = 1f,
                        label = "",
                        sublabel = correctLabel,
                        sublabelFontSize = correctLabelSize,
                        onClick = {
                            correctCounter++
                            // The drawing of a guessed word is kept for the game-over sheet.
                            drawnBitmap?.let {
                                // PNG keeps the drawing lossless.
                                val bytes = ByteArrayOutputStream()
                                it.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, bytes)
                                // correctCounter has already been incremented, so the flag is true
                                // only for the first correct guess of the game.
                                passNPlayGameViewModel.addByteArray(correctCounter == 1, bytes.toByteArray())
                            }
                            isRevealed = true
                            isNextRound = true
                        }
                    )
                }
            }
        }
    }
}

/**
 * Word bubble: a background image with the word drawn over it, blurred while hidden.
 */
@Composable
fun RowScope.WordItem(wordText: String, fontSize: TextUnit, hidden: Boolean, backgroundRes: Int = R.drawable.word_bubble) {
    Box(
        modifier = Modifier.wrapContentSize().height(40.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = backgroundRes),
            contentDescription = null,
            modifier = Modifier.wrapContentSize(),
            contentScale = ContentScale.FillHeight
        )
        // Modifier.blur only takes effect from Android 12 (API 31, S), so older devices use
        // BlurText with radius 10f for a hidden word.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && hidden) {
            BlurText(wordText, 10f, fontSize)
        } else {
            // On Android 12 and later the same Text serves both states; a radius of 0.dp leaves
            // the word sharp.
            Text(
                text = wordText,
                modifier = Modifier
                    .padding(start = 5.dp, top = 3.dp, end = 5.dp)
                    .blur(radius = if (hidden) 5.dp else 0.dp),
                style = MaterialTheme.typography.displayLarge.copy(
                    color = TextColor,
                    fontSize = fontSize
                )
            )
        }
    }
}

/**
 * One of the bottom buttons. The column takes its share of the row through weight with fill set to
 * true; with two buttons of weight 1 each gets half. The whole column is the touch target.
 */
@Composable
fun RowScope.ActionButton(
    weight: Float,
    label: String,
    sublabel: String,
    sublabelFontSize: TextUnit = 15.sp,
    iconRes: Int = R.drawable.action_button_shadow,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .weight(weight, true)
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.displayLarge.copy(
                fontSize = 28.sp,
                lineHeight = 0.22.sp,
                fontFamily = accentFontFamily,
                fontWeight = FontWeight.SemiBold
            )
        )
        Spacer(modifier = Modifier.height(heightFraction(0.01f)))
        Text(text = sublabel, style = MaterialTheme.typography.displayLarge.copy(fontSize = sublabelFontSize))
        Spacer(modifier = Modifier.height(heightFraction(0.01f)))
        // The image under the texts defaults to the shared shadow drawable.
        Image(painter = painterResource(id = iconRes), contentDescription = null)
    }
}

/**
 * Header shared by both views: a back arrow, a time progress bar, a greeting between two dividers,
 * and the word bubble, which reveals the word when tapped.
 */
@Composable
fun TopBarView(
    navController: NavHostController,
    title: String,
    wordHidden: Boolean,
    runningTime: Float,
    totalSeconds: Int,
    onReveal: () -> Unit = {},
) {
    // The height is 24% of the larger screen side; for example, 2400 px at density 3 gives 192dp.
    Box(
        modifier = Modifier
            .height(heightFraction(0.24f))
            .clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
    ) {
        Image(
            painter = painterResource(id = R.drawable.game_top_bar),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.padding(top = 25.dp)) {
            Row {
                // Modifier order matters here: the first padding offsets the touch area from the
                // edge, and the padding after clickable enlarges the tap target by 8dp on each
                // side.
                Text(
                    text = "\uf053",
                    modifier = Modifier
                        .padding(start = widthFraction(0.01f), top = heightFraction(0.03f))
                        .clickable { navController.popBackStack() }
                        .padding(8.dp),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = TextColor,
                        fontSize = 15.sp,
                        fontFamily = accentFontFamily,
                        fontWeight = FontWeight.Bold
                    )
                )
                // The division is done in Float, so 45 seconds of 60 gives 0.75 instead of
                // truncating to 0; the bar shrinks as the shared time runs down.
                LinearProgressIndicator(
                    progress = { runningTime / totalSeconds },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(18.dp)
                        .padding(start = widthFraction(0.03f), end = widthFraction(0.04f))
                        .clip(RoundedCornerShape(30.dp))
                        .border(1.5.dp, AccentColor, RoundedCornerShape(30.dp))
                        .align(Alignment.Bottom),
                    color = ProgressColor,
                    trackColor = TextColor
                )
            }
            Spacer(modifier = Modifier.height(heightFraction(0.01f)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = heightFraction(0.02f)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CommonDivider()
                Spacer(modifier = Modifier.width(width = widthFraction(0.02f)))
                Text(
                    text = stringResource(R.string.hey),
                    style = MaterialTheme.typography.displayLarge.copy(color = TextColor, fontSize = 22.sp)
                )
                Spacer(modifier = Modifier.width(width = widthFraction(0.02f)))
                CommonDivider()
            }
            Spacer(modifier = Modifier.height(height = heightFraction(0.02f)))
            // The whole row is clickable, not only the bubble, so a tap anywhere across it calls
            // onReveal.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = widthFraction(0.05f))
                    .clickable { onReveal() },
                horizontalArrangement = Arrangement.Center
            ) {
                // The size drops in steps with length: over 18 characters gives 10sp, 13 to 18
                // gives 13sp, and anything shorter gives 18sp; for example, a 9-letter word is
                // shown at 18sp.
                WordItem(
                    wordText = title,
                    fontSize = if (title.length > 18) 10.sp else if (title.length > 12) 13.sp else 18.sp,
                    hidden = wordHidden
                )
            }
        }
    }
}

/**
 * Builds the dashboard route with points fixed at 0 and the source marked as pass-and-play, then
 * navigates to it through the stack-clearing helper. Any argument left out defaults to an empty
 * string or 0.
 */
fun navigateToDashboard(
    navController: NavHostController,
    passNPlayJson: String = "",
    action: String = "",
    pass: Int = 0,
    seconds: Int = 0,
    correct: Int = 0,
) {
    navController.navigateToDashboardClearingStack(
        Screen.DashboardScreen(
            action = action,
            seconds = seconds,
            points = 0,
            pass = pass,
            correct = correct,
            passNPlayJson = passNPlayJson,
            from = "PASS N PLAY"
        )
    )
}
