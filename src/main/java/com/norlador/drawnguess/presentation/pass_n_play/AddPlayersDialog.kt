/*
 * Shows the pass-and-play player editor, made of a header with cancel and add actions, a scrolling
 * list of named player rows and a play button, with unlock and terms sheets layered on top.
 * AddPlayersDialog copies the view model's saved players into a local snapshot list and edits that
 * copy. It then hands the copy to the list content and to the confirm action that starts play. On
 * every recomposition it writes the next player id into a shared Ref.IntRef that the add action
 * and list content both receive. Ad callbacks registered on MainActivity drive the shared visible
 * flag and the request-confirm sheet, and PlayerItemView and BackgroundTextField render one
 * numbered row.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import com.norlador.drawnguess.core.extensions.findMainActivity
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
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
import androidx.compose.foundation.relocation.bringIntoViewRequester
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
import androidx.compose.material3.SheetValue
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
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
import kotlin.jvm.internal.Ref

/**
 * The caller owns modalBottomSheetState and coroutineScope: Cancel hides that sheet through
 * HideSheetAction, and the auto-scroll runs in that scope.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun AddPlayersDialog(
    miInAppState: MiInAppState,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onOpenUnlockFeat: () -> Unit,
    onClickPlay: () -> Unit,
) {
    // The ad callbacks set this flag to true while an ad shows and to false when it hides. The
    // same state object also goes to showAddPlayersDialog, the list content and the unlock sheet.
    val visible = remember {
        mutableStateOf(false)
    }
    // The ad result callback sets this flag. While it is true the confirm sheet below is composed,
    // and dismissing that sheet sets it back to false.
    val showRequestConfirmDialog = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // This composable must be hosted in MainActivity, because the ad callbacks are registered on
    // it; a bottom sheet's window wraps it in a ContextThemeWrapper, so it is unwrapped.
    val activity = context.findMainActivity()
    val viewModel: PassNPlayViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED. The first read gives the StateFlow's
    // current value, which is an empty list before storage has been read.
    val savedPlayers = viewModel.players.collectAsStateWithLifecycle()
    // The LazyColumn, the drag handler, the list content and the auto-scroll effect all share this
    // list state, so they all see one scroll position.
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every scroll offset change.
    val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // This is a local editable copy of the players, and adds and deletes go here. The effect below
    // replaces its contents whenever the view model emits a new list.
    val playerList = remember { mutableStateListOf<Player>() }
    val playerCount = remember { derivedStateOf { playerList.size } }
    // A plain mutable box, not Compose state: writing element causes no recomposition, and
    // AddNewPlayer and the list content read whatever id was written last.
    val indexRef = remember { Ref.IntRef() }
    // Strings are resolved during composition because stringResource can't be called from the
    // click callbacks that use them later.
    val minPlayersMessage = stringResource(id = R.string.select_difficulty)
    val description = stringResource(id = R.string.difficulty_added_description)
    // skipPartiallyExpanded leaves each sheet only hidden or expanded, which the Expanded checks
    // at the end rely on.
    val unlockSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    val termsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val confirmSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )

    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // the "+" sign in the description is drawn with the secondary font
    val addPlayerText = buildAnnotatedString {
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
            val plusIndex =
                description.indexOf(searchWord)
            // The span offsets match the builder's positions only because description is the first
            // text appended. For a description "Tap + to add", plusIndex is 4 and the span covers
            // 4 until 5.
            if (plusIndex != -1) {
                addStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        fontFamily = secondaryFontFamily
                    ),
                    start = plusIndex,
                    end = plusIndex + 1,
                )
            }
        }
    }

    // The Unit key registers the ad callbacks once each time this enters composition. The result
    // callback decides whether the confirm sheet is shown.
    LaunchedEffect(Unit) {
        // onShow and onHide track the ad on screen through visible. onResult's Boolean goes
        // straight into showRequestConfirmDialog, so a true result opens the confirm sheet.
        activity.registerAdCallbacks(
            onShow = { visible.value = true },
            onHide = { visible.value = false },
            onResult = { showRequestConfirmDialog.value = it }
        )
    }

    // The next id is one past the last entry's id and is recomputed on every recomposition. For
    // ids 0, 1, 4 it is 5, and an empty list gives 0.
    val nextPlayerId = if (playerList.size > 0) {
        playerList[playerList.size - 1].id + 1
    } else {
        0
    }
    // This is written during composition on every pass, before the effects run, so the holder
    // always has the id a newly added player should take. With a last id of 4 it holds 5.
    indexRef.element = nextPlayerId

    // Whether more players may be added comes from the purchase query.
    LaunchedEffect(true) {
        // Keyed on a constant, so like the Unit effect it starts once per entry into composition
        // and is cancelled when this leaves.
        showAddPlayersDialog(miInAppState, visible)
    }
    // The saved players, or two empty rows when none are saved.
    LaunchedEffect(savedPlayers.value) {
        // Clearing first makes the local copy equal to the new emission instead of appending to
        // it, so rows added or edited locally since the last save are replaced.
        playerList.clear()
        populatePlayers(playerList, savedPlayers)
    }
    // This runs on entry and whenever the last entry's id changes, for example after adding a
    // player or deleting the last one, and scrolls to the last row.
    LaunchedEffect(nextPlayerId) {
        if (playerList.isNotEmpty()) {
            // The scroll runs in the caller's scope, not the effect's, so it keeps going even if a
            // new id restarts this effect. With three rows it scrolls to index 2.
            coroutineScope.launch {
                listState.animateScrollToItem(playerList.size - 1)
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
                sheetState = confirmSheetState,
            ) {
                Text(text = minPlayersMessage, modifier = Modifier.padding(16.dp))
            }
        }
        // Using the shorter and longer screen side keeps these insets the same in portrait and
        // landscape. With sides 1080 and 2400 at density 3, the side insets are 14.4 dp and the
        // top inset is 16 dp.
        val minSide = screenWidth.coerceAtMost(screenHeight)
        val maxSide = screenWidth.coerceAtLeast(screenHeight)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = (minSide * 0.04f / screenDensity).dp, top = (maxSide * 0.02f / screenDensity).dp, end = (minSide * 0.04f / screenDensity).dp),
            verticalArrangement = Arrangement.Top
        ) {
            // Shrink the header texts when either label is long
            val titleText = stringResource(R.string.add_players_title)
            val doneText = stringResource(R.string.add_players_done)
            // Both labels of 12 characters or fewer give 15 sp, and either over 15 gives 11 sp. A
            // 13-character title with a 4-character done label gets 12 sp.
            val fontSize = if (titleText.length <= 15 && doneText.length <= 15) {
                if (titleText.length <= 12 && doneText.length <= 12) 15.sp else 12.sp
            } else 11.sp
            val actionStyle = MaterialTheme.typography.bodyMedium.copy(fontSize = fontSize, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Medium)
            Box(modifier = Modifier.fillMaxWidth()) {
                // The title is left out entirely while the player count is zero or below.
                if (playerCount.value > 0) {
                    Text(
                        text = titleText,
                        modifier = Modifier.align(Alignment.Center),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge.copy(fontSize = fontSize, fontWeight = FontWeight.Bold)
                    )
                }
                // The Row fills the same Box as the centred title, so Cancel sits at the start
                // edge and the done label at the end, with the title between them.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(
                        text = stringResource(R.string.add_players_cancel),
                        modifier = Modifier.padding(3.dp).clickable(onClick = HideSheetAction(modalBottomSheetState, coroutineScope)),
                        style = actionStyle
                    )
                    Text(
                        text = doneText,
                        modifier = Modifier.padding(3.dp).clickable(onClick = AddNewPlayer(playerList, indexRef)),
                        style = actionStyle
                    )
                }
            }
            // weight(1f) gives the list all height left between the header and the play button, so
            // the button stays visible however many rows there are.
            Box(modifier = Modifier.weight(1f).padding(top = 10.dp)) {
                // imePadding keeps the list out from under the soft keyboard.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().imePadding().pointerInput(Unit) { dragToScroll(coroutineScope, listState) },
                    state = listState,
                    content = AddPlayersListContent(
                        playerList, bringIntoViewRequester, coroutineScope, listState, indexRef, visible, unlockSheetState, addPlayerText,
                        remember { mutableStateOf(false) }
                    )
                )
            }
            // This uses the same side-based sizing as the outer Column: with sides 1080 and 2400
            // at density 3 it gives 28.8 dp horizontally and 24 dp vertically.
            Box(
                modifier = Modifier.padding(horizontal = (minSide * 0.08f / screenDensity).dp, vertical = (maxSide * 0.03f / screenDensity).dp),
                contentAlignment = Alignment.Center
            ) {
                CommonButtonComponent(
                    text = stringResource(R.string.lets_play),
                    onClick = AddPlayersConfirmAction(playerList, viewModel, coroutineScope, context, minPlayersMessage, onClickPlay, modalBottomSheetState)
                )
            }
        }
        // Bottom sheets shown on top of the dialog: the unlock offer, then the terms it links to.
        if (unlockSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(unlockSheetState, false) {
                // AddPlayersUnlockContent returns a composable lambda, which the trailing ()
                // invokes right here inside the sheet.
                AddPlayersUnlockContent(miInAppState, coroutineScope, unlockSheetState, termsSheetState, visible)()
            }
        }
        if (termsSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(termsSheetState, false) {
                AddPlayersTermsDialog(coroutineScope, termsSheetState)()
            }
        }
    }
}

/**
 * One name field for a player row, drawn over an image. Edits go to onChangeText, and the delete
 * icon appears only when enabled. Next on the keyboard moves focus down and then calls
 * onClickNext, and Done clears focus.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BackgroundTextField(
    enabled: Boolean,
    player: Player,
    isLastItem: Boolean,
    bringIntoViewRequester: BringIntoViewRequester,
    onClickNext: () -> Unit,
    onChangeText: (String) -> Unit,
    onClickDelete: (Player) -> Unit
) {
    // The field is seeded once per player from player.playerName, so the text stays with its
    // player when rows move. Later outside changes to that name do not update what the field shows.
    val playerName = remember(player.id) { mutableStateOf(player.playerName) }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()

    // background image drawn behind the transparent TextField
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((screenWidth.coerceAtMost(screenHeight) * 0.065f / screenDensity).dp)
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
                .bringIntoViewRequester(focusRequester)
                .onFocusEvent {
                    // On gaining focus, the field asks to be brought into view so the keyboard
                    // does not cover it.
                    if (it.isFocused) {
                        // bringIntoView suspends while onFocusEvent is a plain callback, so the
                        // call runs in the scope remembered for this field.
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
                imeAction = if (isLastItem) {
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

/**
 * A numbered label above a BackgroundTextField, with spacing scaled from the shorter screen side.
 * All callbacks pass straight through to the field.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PlayerItemView(
    enabled: Boolean,
    player: Player,
    index: Int,
    isLastItem: Boolean,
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
                (screenWidth.coerceAtMost(screenHeight) * 0.01f / screenDensity).dp
            )
        )
        BackgroundTextField(
            enabled = enabled, player = player, isLastItem = isLastItem,
            onChangeText = { onChangeText(it) },
            onClickNext = onClickNext, onClickDelete = { onClickDelete(it) },
            bringIntoViewRequester = bringIntoViewRequester
        )
        Spacer(
            modifier = Modifier.height(
                (screenWidth.coerceAtMost(screenHeight) * 0.025f / screenDensity).dp
            )
        )
    }
}
