/*
 * Builds the game-over screen in Jetpack Compose. It has a header with share and help actions and
 * the round's score, a middle area, and an exit button. The middle area shows a last-word section
 * or an empty-state message, depending on the play mode and that mode's item list.
 * GameOverDialogContent gets all its data, state holders and callbacks from its caller.
 * drawContent reads those State and MutableState values during composition, so changes made
 * elsewhere to the item lists or the dialog flags cause it to recompose. screen.from chooses which
 * of the two item lists decides the middle area. Every size is a fraction of a screen side divided
 * by scaleFactor.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonAlertDialog
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.component.ConfettiAnim
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.dashboard.HelpUsDialog
import com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHostState
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import kotlinx.coroutines.CoroutineScope

// The screen sides in pixels as Dp values; divided by the density they become real sizes.
private fun screenWidth() = com.norlador.drawnguess.utils.screenWidth.dp
private fun screenHeight() = com.norlador.drawnguess.utils.screenHeight.dp
/**
 * Every size in drawContent has the form fraction × side / scaleFactor. For example, if the sides
 * were 1080 and 2400 and scaleFactor were 2.5, the header height 0.27 of the longer side would be
 * 2400 × 0.27 / 2.5 = 259.2 dp. Each call reads the value again, so each recomposition uses
 * whatever the utils currently hold.
 */
private fun scaleFactor() = com.norlador.drawnguess.utils.scaleFactor
/**
 * The header texts take their colour from this call. The texts in the middle area and the glyphs
 * there set no colour, so they keep the colour of the theme's typography style.
 */
private fun textColor() = com.norlador.drawnguess.ui.theme.textColor

/**
 * The class keeps no state of its own. helpDialogVisible and alertVisible belong to the caller and
 * are shared with it. This content flips the help flag, closes both dialogs, and never sets
 * alertVisible to true. The two item lists are read-only State, so this content reads them and
 * never changes them.
 */
class GameOverDialogContent(
    private val onDismiss: (Screen.DashboardScreen) -> Unit,
    private val helpDialogVisible: MutableState<Boolean>,
    private val title: String,
    private val message: String,
    private val currentCount: Int,
    private val total: Any,
    private val screen: Screen.DashboardScreen,
    private val passNPlayItems: State<List<String>>,
    private val playDrawingItems: State<List<String>>,
    private val alertTitle: String,
    private val passNPlayViewModel: PassNPlayViewModel,
    private val playDrawingViewModel: PlayDrawingViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val permissionState: PermissionHandlerHostState,
    private val alertVisible: MutableState<Boolean>,
    private val shareMessage: String
) {
    /**
     * This must be called from a composable context. It reads the passed State values (the item
     * lists, alertVisible and helpDialogVisible) while composing, so it recomposes when any of
     * them changes.
     */
    @Composable
    fun drawContent() {
        val typography = MaterialTheme.typography.bodyLarge
        val bold = FontWeight.Bold
        val normal = FontWeight.Normal
        // These are fractions of a screen side, not dp. The value sets the size, not the name:
        // spacingSmall (0.02) gives the largest vertical gap of the three. With a 2400 longer side
        // and scaleFactor 2.5, spacingMedium gives 4.8 dp, spacingLarge gives 9.6 dp and
        // spacingSmall gives 19.2 dp.
        val spacingSmall = 0.02f
        val spacingMedium = 0.005f
        val spacingLarge = 0.01f
        // spacingXL is used only for horizontal gaps, so it is taken from the shorter side. With
        // 1080 and a scaleFactor of 2.5 it gives 38.88 dp between the score columns.
        val spacingXL = 0.09f

        // The children are a fixed-height header, a middle Box weighted to 1f and a fixed-height
        // exit column. The weighted child takes all the height left over, so SpaceBetween has no
        // free space to spread. The header and footer heights are set from the longer side, so on
        // a short screen the middle area shrinks first.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Header banner
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(maxOf(screenWidth(), screenHeight()) * 0.27f / scaleFactor())
                    .clip(
                        RoundedCornerShape(
                            topStart = 0.dp, topEnd = 0.dp,
                            bottomEnd = 10.dp, bottomStart = 10.dp
                        )
                    )
            ) {
                // Box stacks its children in order, so the image is drawn first and the share/help
                // row and the stats are painted over it. ContentScale.Crop fills the rounded
                // banner and may cut off the edges of the image.
                Image(
                    painter = painterResource(id = R.drawable.pass_play_header),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )

                // Share Help Row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = minOf(screenWidth(), screenHeight()) * 0.04f / scaleFactor())
                        .padding(top = maxOf(screenWidth(), screenHeight()) * 0.02f / scaleFactor()),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The click handler is a ShareImagesAction built from the screen, the context,
                    // the share text, both item states and both view models. This code passes both
                    // modes' data whatever screen.from holds. A new instance is built on each
                    // recomposition of this row.
                    Text(
                        modifier = Modifier
                            .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                            .clickable(onClick = ShareImagesAction(
                                screen, context, shareMessage, playDrawingItems, passNPlayItems,
                                passNPlayViewModel, playDrawingViewModel
                            )),
                        text = stringResource(R.string.share),
                        style = typography.copy(
                            color = textColor(),
                            fontSize = 15.sp,
                            fontWeight = normal,
                            fontStyle = FontStyle.Normal
                        )
                    )
                    // This toggles the shared flag instead of setting it to true. A second tap
                    // while the flag is already true sets it back to false, and the HelpUsDialog
                    // at the end of the column closes.
                    Text(
                        modifier = Modifier
                            .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                            .clickable { helpDialogVisible.value = !helpDialogVisible.value },
                        text = stringResource(R.string.help),
                        style = typography.copy(
                            color = textColor(),
                            fontSize = 15.sp,
                            fontWeight = normal,
                            fontStyle = FontStyle.Normal
                        )
                    )
                }

                // Player stats
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = maxOf(screenWidth(), screenHeight()) * 0.038f / scaleFactor()),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The text is a single code point drawn with secondaryFontFamily, so what
                        // appears depends on that font's mapping. The lineHeight is far smaller
                        // than the 48 sp font size, which keeps the line box tight against the
                        // spacer below.
                        Text(
                            text = "\uf1fc",
                            style = MaterialTheme.typography.titleLarge.copy(
                                color = textColor(),
                                fontSize = 48.sp,
                                fontWeight = bold,
                                fontFamily = secondaryFontFamily,
                                lineHeight = 0.35.sp
                            )
                        )
                        Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingSmall / scaleFactor()))
                        Text(
                            text = stringResource(R.string.player_name),
                            style = MaterialTheme.typography.titleLarge.copy(color = textColor())
                        )
                        Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingSmall / scaleFactor()))
                        // Three value-over-label columns sit side by side: the caller's title and
                        // message, the count against the total, and the correct count. Spacers of
                        // spacingXL from the shorter side separate them.
                        Row {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = title,
                                    style = MaterialTheme.typography.titleLarge.copy(
                                        color = textColor(),
                                        fontSize = 26.sp
                                    )
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingMedium / scaleFactor()))
                                Text(
                                    text = message,
                                    style = typography.copy(
                                        color = textColor(),
                                        fontSize = 15.sp,
                                        fontWeight = normal,
                                        fontStyle = FontStyle.Normal
                                    )
                                )
                            }
                            // Separates the "title/message" column from the count column. The
                            // spacer after the count column does the same before the correct column.
                            Spacer(modifier = Modifier.width(minOf(screenWidth(), screenHeight()) * spacingXL / scaleFactor()))
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // total is typed Any, so its toString() is interpolated. For
                                // example, currentCount 3 and total 10 show "3:10". A null
                                // currentCount cannot occur because it is an Int, but a total
                                // whose toString() is long will widen this column.
                                Text(
                                    text = "$currentCount:$total",
                                    style = MaterialTheme.typography.titleLarge.copy(
                                        color = textColor(),
                                        fontSize = 26.sp
                                    )
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingMedium / scaleFactor()))
                                Text(
                                    text = stringResource(R.string.total),
                                    style = typography.copy(
                                        color = textColor(),
                                        fontSize = 15.sp,
                                        fontWeight = normal,
                                        fontStyle = FontStyle.Normal
                                    )
                                )
                            }
                            Spacer(modifier = Modifier.width(minOf(screenWidth(), screenHeight()) * spacingXL / scaleFactor()))
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The value is read from the screen object at composition time. It
                                // is a plain property, not State, so it changes here only if a new
                                // content object or screen is supplied.
                                Text(
                                    text = "${screen.correct}",
                                    style = MaterialTheme.typography.titleLarge.copy(
                                        color = textColor(),
                                        fontSize = 26.sp
                                    )
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingMedium / scaleFactor()))
                                Text(
                                    text = stringResource(R.string.correct),
                                    style = typography.copy(
                                        color = textColor(),
                                        fontSize = 15.sp,
                                        fontWeight = normal,
                                        fontStyle = FontStyle.Normal
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // With weight(1f) this Box fills whatever height the header and exit column leave. The
            // confetti is composed after the inner Column in the same Box, so it is drawn over the
            // middle area.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // The comparisons are exact and case-sensitive. Any other value of screen.from,
                // such as a differently cased "pass n play", matches neither mode and leads to the
                // empty-state branch.
                val isPassNPlay = (screen.from == "PASS N PLAY")
                val isPlayDrawing = (screen.from == "PLAY DRAWING")

                // These two checks are logged on every composition of this Box and have no effect
                // on what is shown.
                Log.d("CONDITION", "Condition 1 : ${(isPassNPlay && passNPlayItems.value.isEmpty())}")
                Log.d("CONDITION", "Condition 2 : ${(isPlayDrawing && playDrawingItems.value.isEmpty())}")

                // Conditional UI based on play mode
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // hasItems is a nullable Boolean. It is true or false for the two known modes
                    // and null for any other mode. For example, from = "PLAY DRAWING" with an
                    // empty list gives false, and from = "X" gives null.
                    val hasItems = when {
                        isPassNPlay -> passNPlayItems.value.isNotEmpty()
                        isPlayDrawing -> playDrawingItems.value.isNotEmpty()
                        else -> null
                    }

                    // The explicit == true is needed because hasItems is Boolean?. Both false and
                    // null fall through to the empty-state branch.
                    if (hasItems == true) {
                        Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingLarge / scaleFactor()))
                        Text(
                            modifier = Modifier
                                .padding(start = minOf(screenWidth(), screenHeight()) * 0.04f / scaleFactor()),
                            text = stringResource(R.string.last_word),
                            style = typography.copy(
                                fontSize = 15.sp,
                                fontWeight = bold,
                                fontStyle = FontStyle.Normal
                            )
                        )
                        Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingLarge / scaleFactor()))

                        // hasItems can only be true when one of the two modes matched, so inside
                        // this branch the else case is always the PLAY DRAWING mode.
                        if (isPassNPlay) {
                            LazyRow(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                            }
                        } else {
                            LazyRow(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                            }
                        }

                        // This gap is 0.04 of the longer side, about 38.4 dp with 2400 and 2.5. It
                        // is larger than the spacingLarge gaps used between the label and the row.
                        Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * 0.04f / scaleFactor()))
                        // Horizontal padding and Arrangement.Center keep the two action columns
                        // grouped in the middle. Between them is a spacer of 0.05 of the shorter
                        // side.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = minOf(screenWidth(), screenHeight()) * 0.04f / scaleFactor()),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each action column stacks a glyph, a label and the same arrow image.
                            // The clickable comes before the padding, so the 10 dp horizontal
                            // padding lies inside the touch area.
                            Column(
                                modifier = Modifier
                                    .clickable { }
                                    .padding(horizontal = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The glyph is drawn from secondaryFontFamily at 28 sp with a very
                                // small lineHeight, which matches the glyph in the second action
                                // column. No colour is given, so it uses the colour of the
                                // titleLarge theme style.
                                Text(
                                    text = "\uf019",
                                    style = MaterialTheme.typography.titleLarge.copy(
                                        fontSize = 28.sp,
                                        fontWeight = bold,
                                        fontFamily = secondaryFontFamily,
                                        lineHeight = 0.22.sp
                                    )
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingLarge / scaleFactor()))
                                Text(
                                    text = stringResource(R.string.next),
                                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 15.sp)
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingLarge / scaleFactor()))
                                Image(
                                    painter = painterResource(id = R.drawable.ic_arrow_next),
                                    contentDescription = null
                                )
                            }
                            // The gap is 0.05 of the shorter side, for example 1080 × 0.05 / 2.5 =
                            // 21.6 dp between the two action columns.
                            Spacer(modifier = Modifier.width(minOf(screenWidth(), screenHeight()) * 0.05f / scaleFactor()))
                            Column(
                                modifier = Modifier
                                    .clickable { }
                                    .padding(horizontal = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // This glyph is styled exactly like the first action column's
                                // glyph. Only the code point and the label below it differ.
                                Text(
                                    text = "\uf064",
                                    style = MaterialTheme.typography.titleLarge.copy(
                                        fontSize = 28.sp,
                                        fontWeight = bold,
                                        fontFamily = secondaryFontFamily,
                                        lineHeight = 0.22.sp
                                    )
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingLarge / scaleFactor()))
                                Text(
                                    text = stringResource(R.string.play),
                                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 15.sp)
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingLarge / scaleFactor()))
                                Image(
                                    painter = painterResource(id = R.drawable.ic_arrow_next),
                                    contentDescription = null
                                )
                            }
                        }
                    } else {
                        // This branch is shown when the chosen mode's list is empty or the mode is
                        // not recognised. fillMaxSize with center alignment places the message in
                        // the middle of the weighted area.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // This is the same code point as the header glyph, drawn larger at
                                // 68 sp. Its line height is kept tight the same way.
                                Text(
                                    text = "\uf1fc",
                                    style = MaterialTheme.typography.titleLarge.copy(
                                        fontSize = 68.sp,
                                        fontWeight = bold,
                                        fontFamily = secondaryFontFamily,
                                        lineHeight = 0.35.sp
                                    )
                                )
                                Spacer(modifier = Modifier.height(maxOf(screenWidth(), screenHeight()) * spacingSmall / scaleFactor()))
                                // The message is centred with an 18 sp line height, so text that
                                // wraps stays centred and evenly spaced at the 15 sp font size.
                                Text(
                                    text = stringResource(R.string.no_record_found),
                                    textAlign = TextAlign.Center,
                                    style = typography.copy(
                                        fontSize = 15.sp,
                                        fontWeight = normal,
                                        lineHeight = 18.sp
                                    )
                                )
                            }
                        }
                    }

                    // Alert dialog
                    if (alertVisible.value) {
                        // This is composed only while the caller's alertVisible is true. The
                        // single action only sets the flag to false, and nothing in this content
                        // sets it to true.
                        CommonAlertDialog(
                            title = alertTitle,
                            message = stringResource(R.string.permission_msg),
                            positiveButton = stringResource(R.string.ok),
                            negativeButton = "",
                            onClick = { alertVisible.value = false }
                        )
                    }
                }

                // Confetti animation
                ConfettiAnim(
                    modifier = Modifier
                        .fillMaxSize()
                )
            }

            // Exit Game button
            Column(
                modifier = Modifier
                    .height(maxOf(screenWidth(), screenHeight()) * 0.23f / scaleFactor())
            ) {
                // The padding is 0.08 of the shorter side on each end, for example 1080 × 0.08 /
                // 2.5 = 34.56 dp. That narrows the exit button inside the fixed-height footer
                // column.
                Box(
                    modifier = Modifier
                        .padding(
                            start = minOf(screenWidth(), screenHeight()) * 0.08f / scaleFactor(),
                            end = minOf(screenWidth(), screenHeight()) * 0.08f / scaleFactor()
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Leaves with the screen value this content was given.
                    CommonButtonComponent(
                        text = stringResource(R.string.exit_game),
                        onClick = { onDismiss(screen) }
                    )
                }
            }

            // This is composed after the footer and shows while helpDialogVisible is true. It
            // closes by setting the shared flag to false, which also resets the toggle in the
            // header to its closed state.
            if (helpDialogVisible.value) {
                HelpUsDialog(
                    onClick = { helpDialogVisible.value = false }
                )
            }
        }
    }
}
