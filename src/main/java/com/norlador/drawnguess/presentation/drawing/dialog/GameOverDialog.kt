/*
 * Builds the end-of-round dialog. It picks the heading, subtitle, score and an m:ss time from the
 * passed dashboard data, depending on whether the round came from pass-and-play, and lists that
 * mode's drawings as Base64 strings decoded into framed thumbnails. The enjoy prompt, help dialog,
 * saved notice and permission host are driven by remembered boolean states and a stored
 * rate-review flag, and they are composed before the themed column. The save, share and play-again
 * buttons hand these states and view-models to action objects. saveDrawingsToGallery turns each
 * Base64 string into a PNG entry in the shared Pictures collection.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonAlertDialog
import com.norlador.drawnguess.component.EnjoyGuessDialog
import com.norlador.drawnguess.core.extensions.requestInAppReview
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.dashboard.DashboardViewModel
import com.norlador.drawnguess.presentation.dashboard.HelpUsDialog
import com.norlador.drawnguess.presentation.drawing.ActionButton
import com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHost
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHostState
import com.norlador.drawnguess.ui.theme.BorderColor
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

@Composable
fun DrawingScreen(byteArray: ByteArray) {
    // Each thumbnail is a fixed 120 dp square with a 3 dp rounded border, and the image inside is
    // inset 10 dp and cropped to fill it.
    Box(
        modifier = Modifier
            .size(120.dp)
            .border(3.dp, BorderColor, RoundedCornerShape(10.dp))
    ) {
        // decodeByteArray returns null when the bytes are not a decodable image, so such a drawing
        // leaves only the empty bordered frame instead of failing.
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(10.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun GameOverDialog(dashboardData: Screen.DashboardScreen, onClick: (String) -> Unit) {
    // Both mode view-models are obtained whatever the mode, because the list picks one of their
    // flows and the share action receives both.
    val passNPlayViewModel: PassNPlayViewModel = hiltViewModel()
    val playDrawingViewModel: PlayDrawingViewModel = hiltViewModel()
    // Lifecycle-aware collection stops updating these lists while the host lifecycle is below
    // started.
    val passNPlayItemsState = passNPlayViewModel.passNPlayItemsFlow.collectAsStateWithLifecycle()
    val playDrawingItemsState = playDrawingViewModel.playDrawingItemsFlow.collectAsStateWithLifecycle()
    // Shared by the info button, by any enjoy-prompt answer other than 1, and by RateDialogAction,
    // which receives the state object rather than its value.
    val showHelp = remember { mutableStateOf(false) }

    // For 125 seconds, minutes is 2 and seconds is 5, which is padded below to show "2:05".
    val minutes = dashboardData.seconds / 60
    val seconds = dashboardData.seconds % 60
    // Zero-pad single-digit seconds
    val secondsText = if (seconds < 10) "0$seconds" else seconds.toString()

    val context = LocalContext.current
    val enjoyDialogShown = remember { mutableStateOf(false) }
    val shareText = stringResource(R.string.share_app)
        .format("https://play.google.com/store/apps/details?id=APP_ID")
    val scope = rememberCoroutineScope()

    // Remembered, so the request that a save suspends on is the one the host below shows.
    val permissionHandler = remember { PermissionHandlerHostState(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) }

    // The mode is chosen by an exact string match on from, so any other value, including different
    // casing, falls through to the points-based view.
    val isPassNPlay = dashboardData.from == "PASS N PLAY"

    // In the other mode the heading is uppercased at runtime, while the pass-and-play title is
    // used as stored.
    val heading = if (isPassNPlay) stringResource(R.string.pass_n_play_dialog_title) else stringResource(R.string.i_got).uppercase()
    val subtitle = if (isPassNPlay) stringResource(R.string.pass_heading) else stringResource(R.string.point_heading)
    // A pass-and-play round with pass 3 shows "3"; in the other mode points is shown and pass is
    // ignored.
    val score = if (isPassNPlay) dashboardData.pass.toString() else dashboardData.points.toString()
    // The drawings of the mode that just ended.
    val itemsState = if (isPassNPlay) passNPlayItemsState else playDrawingItemsState
    // Only the state object is handed on, to the save action and to ClearDialogVisible, and the
    // alert is composed while it holds true.
    val savedAlertVisible = remember { mutableStateOf(false) }

    val dashboardViewModel: DashboardViewModel = hiltViewModel()
    // This uses plain collectAsState, not the lifecycle-aware form used above; a value of 0 means
    // the prompt has not been recorded as shown.
    val rateDialogShown by dashboardViewModel.rateReviewDialogShownState.collectAsState()
    // Keyed on the stored flag, so the prompt closes when the view-model's read of the store
    // arrives with 1 (the flow starts at 0 before that read).
    var showEnjoyGuessDialog by remember(rateDialogShown) { mutableStateOf(rateDialogShown == 0) }

    if (showEnjoyGuessDialog) {
        EnjoyGuessDialog {
            showEnjoyGuessDialog = false
            // The shown flag is stored before the choice is examined, so every dismissal counts,
            // and only result 1 asks for an in-app review; the other answer asks for help.
            dashboardViewModel.setRateReviewDialogShown()
            when (it) {
                1 -> {
                    context.requestInAppReview()
                }
                else -> showHelp.value = true
            }
        }
    }

    // Composed on every pass rather than behind a flag, so the host is present whenever
    // permissionHandler makes a request.
    PermissionHandlerHost(
        hostState = permissionHandler,
        rationaleContent = permissionRequestLambda,
        settingsContent = alertDialogLambda
    )
    // These dialogs sit outside DrawNGuessTheme, ahead of the themed column below.
    if (showHelp.value) {
        HelpUsDialog(RateDialogAction(context, showHelp))
    }
    if (savedAlertVisible.value) {
        CommonAlertDialog(
            title = stringResource(R.string.save),
            message = stringResource(R.string.permission_msg),
            positiveButton = stringResource(R.string.ok),
            onClick = ClearDialogVisible(savedAlertVisible)
        )
    }

    DrawNGuessTheme {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row {
                // "home" is the only route string this function passes directly; play again goes
                // through SelectScreenAction with the same callback.
                IconButton(onClick = { onClick("home") }) {
                    Icon(Icons.Default.Home, contentDescription = null)
                }
                IconButton(onClick = { showHelp.value = true }) {
                    Icon(Icons.Default.Info, contentDescription = null)
                }
            }
            Text(text = heading)
            Text(text = subtitle)
            Text(text = score)
            Text(text = "$minutes:$secondsText")
            Row {
                // Save gets the current mode's list state, while share instead gets both lists and
                // both view-models along with dashboardData, which carries the mode.
                ActionButton("\uf019", stringResource(R.string.save), onClick = RequestPermissionsAndSave(
                    context, scope, permissionHandler, passNPlayViewModel, itemsState, savedAlertVisible
                ))
                ActionButton("\uf064", stringResource(R.string.share), onClick = ShareImagesAction(
                    dashboardData, context, shareText, playDrawingItemsState, passNPlayItemsState,
                    passNPlayViewModel, playDrawingViewModel
                ))
                ActionButton("\uf01e", stringResource(R.string.play_again), onClick = SelectScreenAction(onClick, dashboardData))
            }
            // A weight with fill = false lets the list shrink to its content but take no more than
            // the space left after the rows above, so it scrolls inside the column instead of
            // growing past it.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                itemsIndexed(itemsState.value) { index, item ->
                    when (index) {
                        0 -> {
                            // The height is 4% of the shorter screen side divided by
                            // density to get dp.
                            Spacer(Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.04f / density).dp))
                        }
                    }
                    // Every item is a Base64 string, and Base64.decode throws
                    // IllegalArgumentException on malformed input.
                    DrawingScreen(Base64.decode(item, Base64.DEFAULT))
                    // The last index gets a matching bottom spacer; with a single drawing, index 0
                    // is also size - 1, so both spacers appear.
                    when (index) {
                        itemsState.value.size - 1 -> {
                            // For example, a shorter side of 1080 px at density 2.625 gives 1080 *
                            // 0.04 / 2.625, or about 16.5 dp.
                            Spacer(Modifier.height((screenWidth.coerceAtMost(screenHeight) * 0.04f / density).dp))
                        }
                    }
                }
            }
        }
    }
}

// Saves each Base64-encoded drawing as a PNG in the device's Pictures folder.
fun saveDrawingsToGallery(drawings: List<String>, passNPlayViewModel: PassNPlayViewModel, context: Context) {
    // Each drawing gets its own name, MediaStore row and stream; the name is img_drawing_ followed
    // by the current time in milliseconds.
    for (drawing in drawings) {
        val imageName = "img_drawing_" + System.currentTimeMillis()
        val bytes = Base64.decode(drawing, Base64.DEFAULT)
        // A string that does not decode to an image throws here, which stops the loop for the
        // remaining drawings.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)!!
        val contentResolver = context.contentResolver
        val values = ContentValues()
        // These raw keys are the MediaStore display-name, MIME-type and relative-path columns, and
        // the relative path places the file under Pictures.
        values.put("_display_name", "$imageName.png")
        values.put("mime_type", "image/png")
        values.put("relative_path", Environment.DIRECTORY_PICTURES)
        // insert returns null when the provider cannot create the row; that drawing is then
        // skipped without notice and the loop moves on.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri != null) {
            // use closes the stream after the write, and the quality argument has no effect for
            // lossless PNG output.
            contentResolver.openOutputStream(uri)?.use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            }
        }
    }
}
