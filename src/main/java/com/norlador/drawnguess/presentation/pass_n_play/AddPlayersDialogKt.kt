package com.norlador.drawnguess.presentation.pass_n_play

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.PlaceholderColor
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun AddPlayersDialog(
    miInAppState: MiInAppState,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onOpenUnlockFeat: () -> Unit,
    onClickPLay: () -> Unit,
) {
    val visible = remember {
        mutableStateOf(false)
    }
    val showRequestConfirmDialog = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // This composable must be hosted in MainActivity, because the ad callbacks are registered on
    // it and the cast throws otherwise.
    val activity = LocalContext.current as MainActivity
    val viewModel: PassNPlayViewModel = hiltViewModel()
    val state = viewModel.players.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every scroll offset change.
    val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // This is a local editable copy of the players, and adds and deletes go here. The effect below
    // replaces its contents whenever the view model emits a new list.
    val scrollState = remember { mutableStateListOf<Player>() }
    val atEndOfListState = remember { mutableStateOf(false) }
    val title = stringResource(id = R.string.select_difficulty)
    val description = stringResource(id = R.string.difficulty_added_description)
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )

    val difficultyModalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )

    val focusRequester = remember { BringIntoViewRequester() }

    // the "+" sign in the description is drawn with the secondary font
    val deductible = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
                fontFamily = primaryFontFamily
            )
        ) {
            append(description)
            val searchWord = "+"
            // indexOf finds the first "+" only, so only that one character gets the secondary
            // font. If there is no "+", the whole description stays in the primary font.
            val lastIndex =
                description.indexOf(searchWord)
            if (lastIndex != -1) {
                addStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        fontFamily = secondaryFontFamily
                    ),
                    start = lastIndex,
                    end = lastIndex + 1,
                )
            }
        }
    }

    // The Unit key registers the ad callbacks once each time this enters composition. The result
    // callback decides whether the confirm sheet is shown.
    LaunchedEffect(Unit) {
        activity.registerAdCallbacks(
            onShow = { visible.value = true },
            onHide = { visible.value = false },
            onResult = { showRequestConfirmDialog.value = it }
        )
    }

    // The next id is one past the last entry's id and is recomputed on every recomposition. For
    // ids 0, 1, 4 it is 5, and an empty list gives 0.
    var nextPlayerId = if (scrollState.size > 0) {
        scrollState[scrollState.size - 1].playerId + 1
    } else {
        0
    }

    // The true key makes this run once on entry. It clears the end-of-list sheet flag for
    // subscribers.
    LaunchedEffect(true) {
        if (miInAppState.subscribedState.value) {
            atEndOfListState.value = false
        }
    }
    LaunchedEffect(state.value) {
        scrollState.clear()
        scrollState.addAll(state.value)
    }
    // This runs on entry and whenever the last entry's id changes, for example after adding a
    // player or deleting the last one, and scrolls to the last row.
    LaunchedEffect(nextPlayerId) {
        if (scrollState.isNotEmpty()) {
            coroutineScope.launch {
                listState.animateScrollToItem(scrollState.size - 1)
            }
        }
    }

    DrawNGuessTheme {
        if (showRequestConfirmDialog.value) {
            ModalBottomSheet(
                dragHandle = {},
                onDismissRequest = {
                    showRequestConfirmDialog.value = false
                },
                sheetState = difficultyModalBottomSheetState,
            ) {
                Text(text = title, modifier = Modifier.padding(16.dp))
            }
        }
        if (atEndOfListState.value) {
            ModalBottomSheet(
                dragHandle = {},
                onDismissRequest = {
                    atEndOfListState.value = false
                },
                sheetState = sheetState,
            ) {
                Text(text = deductible, modifier = Modifier.padding(16.dp))
            }
        }
        ModalBottomSheet(
            dragHandle = {},
            onDismissRequest = {
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                }
            },
            sheetState = modalBottomSheetState,
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = deductible, modifier = Modifier,
                    style = TextStyle(
                        fontSize = 15.sp
                    )
                )
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = title, modifier = Modifier
                )
                Spacer(modifier = Modifier.size(8.dp))
                // weight with fill = false lets the list take only the height it needs, up to the
                // space left, so the buttons below stay on screen.
                LazyColumn(state = listState, modifier = Modifier.weight(1f, fill = false)) {
                    itemsIndexed(scrollState) { index, player ->
                        PlayerItemView(
                            enabled = scrollState.size > 1,
                            player = player,
                            index = index,
                            isFocused = index == scrollState.size - 1,
                            bringIntoViewRequester = focusRequester,
                            onClickNext = {
                                coroutineScope.launch {
                                    // This scrolls to one row past the topmost visible row, not to
                                    // the row that now has focus.
                                    listState.animateScrollToItem(firstVisibleIndex + 1)
                                }
                            },
                            onChangeText = {
                                player.playerName = it
                            },
                            onClickDelete = {
                                viewModel.removeTempData(player = it)
                                scrollState.remove(it)
                            }
                        )
                    }
                }
                Spacer(modifier = Modifier.size(8.dp))
                Button(onClick = {
                    if (miInAppState.subscribedState.value) {
                        scrollState.add(Player(playerId = nextPlayerId, playerName = ""))
                        nextPlayerId++
                    } else {
                        atEndOfListState.value = true
                    }
                }) {
                    Icon(imageVector = Icons.Default.Add, contentDescription = null)
                }
                Spacer(modifier = Modifier.size(8.dp))
                Button(onClick = {
                    if (scrollState.any { it.playerName.isBlank() }) {
                        Toast.makeText(context, title, Toast.LENGTH_SHORT).show()
                    } else {
                        // hide() runs in a separate coroutine, so onClickPLay is called without
                        // waiting for the sheet to finish hiding.
                        coroutineScope.launch {
                            modalBottomSheetState.hide()
                        }
                        onClickPLay()
                    }
                }) {
                    Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null)
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BackgroundTextField(
    enabled: Boolean,
    player: Player,
    isFocused: Boolean,
    bringIntoViewRequester: BringIntoViewRequester,
    onClickNext: () -> Unit,
    onChangeText: (String) -> Unit,
    onClickDelete: (Player) -> Unit
) {
    // The field is seeded once from player.playerName. Later outside changes to that name do not
    // update what the field shows.
    val playerName = remember { mutableStateOf(player.playerName) }
    val focusManager = LocalFocusManager.current
    val focusRequester = BringIntoViewRequester()
    val coroutineScope = rememberCoroutineScope()

    // background image drawn behind the transparent TextField
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((screenWidth.coerceAtMost(screenHeight) * (1f * 0.065.toFloat()) / screenDensity).dp)
            .clip(RoundedCornerShape(10))
    ) {
        val tempPainter = painterResource(id = R.drawable.sample_player)
        Image(
            painter = tempPainter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The container colors are transparent so the image drawn underneath shows through the
        // field.
        TextField(
            value = playerName.value,
            onValueChange = {
                playerName.value = it
                onChangeText(it)
            },
            modifier = Modifier
                .fillMaxSize()
                .onFocusEvent {
                    // On gaining focus, the field asks to be brought into view so the keyboard
                    // does not cover it.
                    if (it.isFocused) {
                        coroutineScope.launch {
                            focusRequester.bringIntoView()
                        }
                    }
                },
            textStyle = MaterialTheme.typography.bodySmall.copy(
                color = Color.Black,
                fontSize = 15.sp
            ),
            placeholder = {
                Text(text = "Name")
            },
            trailingIcon = {
                if (enabled) {
                    // This passes the Player object itself, which the parent uses to remove it
                    // from both lists.
                    IconButton(onClick = { onClickDelete(player) }) {
                        Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(
                imeAction = if (isFocused) {
                    ImeAction.Done
                } else {
                    ImeAction.Next
                },
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                },
                onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                    onClickNext()
                }
            ),
            singleLine = true,
            maxLines = 1,
            minLines = 1,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedPlaceholderColor = PlaceholderColor,
                unfocusedPlaceholderColor = PlaceholderColor,
            ),
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PlayerItemView(
    enabled: Boolean,
    player: Player,
    index: Int,
    isFocused: Boolean,
    bringIntoViewRequester: BringIntoViewRequester,
    onClickNext: () -> Unit,
    onChangeText: (String) -> Unit,
    onClickDelete: (Player) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // index is zero-based, so the first row is shown as player 1.
        val text = String.format(stringResource(id = R.string.player), (index + 1).toString())
        Text(text = text, style = MaterialTheme.typography.displaySmall.copy(fontSize = 16.sp))
        Spacer(
            modifier = Modifier.height(
                (screenWidth.coerceAtMost(screenHeight) * (0.01.toFloat() * 1f) / screenDensity).dp
            )
        )
        BackgroundTextField(
            enabled = enabled, player = player, isFocused = isFocused,
            onChangeText = { onChangeText(it) },
            onClickNext = onClickNext, onClickDelete = { onClickDelete(it) },
            bringIntoViewRequester = bringIntoViewRequester
        )
        Spacer(
            modifier = Modifier.height(
                (screenWidth.coerceAtMost(screenHeight) * (1f * 0.025.toFloat()) / screenDensity).dp
            )
        )
    }
}
