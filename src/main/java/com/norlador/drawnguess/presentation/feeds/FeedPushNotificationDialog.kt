/*
 * Shows a bottom sheet that asks the user to turn on daily notifications, plus a helper that runs
 * the permission request. On API 33 and up, while POST_NOTIFICATIONS is not granted, the sheet
 * composes a PermissionHandlerHost for that permission. In every other case it calls
 * scheduleDailyNotification directly from the composable body. Both buttons tell FeedViewModel to
 * hide the dialog and flip a local flag, and that flag change restarts a LaunchedEffect that calls
 * onCloseDialog and hides the sheet. The enable button only reaches that path on API 33+ once
 * handlePermission reports a grant.
 */
package com.norlador.drawnguess.presentation.feeds

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.notification.scheduleDailyNotification
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHost
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHostState
import com.norlador.drawnguess.runtimepermission.PermissionHandlerResult
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.accentFontFamily
import com.norlador.drawnguess.ui.theme.notificationIconColor
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.randomColor
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.transparentButtonTextColor
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * coroutineScope is where the permission request is launched when the enable button is clicked.
 * modalBottomSheetState is hidden after onCloseDialog runs, and both happen only once one of the
 * two local flags becomes true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedPushNotificationDialog(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onCloseDialog: () -> Unit
) {
    DrawNGuessTheme {
        val context = LocalContext.current
        val isNotificationEnabled = remember { mutableStateOf(false) }
        // isShowDialog is set only by the permission host's second callback, and
        // isShowPushNotificationDialog only by the two buttons. Both are keys of the close effect
        // below.
        val isShowDialog = remember { mutableStateOf(false) }
        val isShowPushNotificationDialog = remember { mutableStateOf(false) }
        val viewModel = hiltViewModel<FeedViewModel>()
        // The Unit key registers this once, when the content enters composition. onDispose marks
        // the dialog hidden in the view model whatever removes the content, including paths that
        // skip the buttons.
        DisposableEffect(key1 = Unit) {
            onDispose {
                viewModel.hidePushNotificationDialog()
            }
        }
        // Keying on both flags restarts the effect whenever either one changes. onCloseDialog runs
        // before the suspending hide, so the caller is told before the sheet animation finishes.
        LaunchedEffect(key1 = isShowDialog.value, key2 = isShowPushNotificationDialog.value) {
            // The first run, on entering composition, must not close the sheet it opens.
            if (!isShowDialog.value && !isShowPushNotificationDialog.value) return@LaunchedEffect
            onCloseDialog()
            modalBottomSheetState.hide()
        }
        // Declared without an initial value, so the compiler checks that each branch below assigns
        // it exactly once.
        val hostState: PermissionHandlerHostState
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, POST_NOTIFICATIONS is a runtime permission, so it is the one entry
            // the host state will request.
            hostState = PermissionHandlerHostState(mutableListOf(Manifest.permission.POST_NOTIFICATIONS))
        } else {
            // Below API 33 no runtime permission is needed, so scheduling happens here and the
            // host state gets an empty list.
            scheduleDailyNotification(context)
            isNotificationEnabled.value = true
            hostState = PermissionHandlerHostState(mutableListOf())
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Composed only on API 33+ while POST_NOTIFICATIONS is still not granted. When a
            // rationale is due, this sheet is it, so the first content asks again at once. The
            // second callback sets isShowDialog, which restarts the effect above and closes the
            // sheet, and also marks the dialog hidden.
            PermissionHandlerHost(
                hostState,
                FeedPushNotificationDialogSingletons.permissionRequestContent,
                { positiveBtnClick, negativeBtnClick, deniedPermissionList ->
                    isShowDialog.value = true
                    viewModel.hidePushNotificationDialog()
                }
            )
        } else {
            // Reached when the API is below 33 or the permission is already granted, so the daily
            // notification is scheduled without asking.
            scheduleDailyNotification(context)
            isNotificationEnabled.value = true
        }
        // The plain string is kept separately only to find the marker character's index. The
        // builder below appends the same resource as its first text, so an index in this string is
        // also an index in the annotated string.
        val title = stringResource(id = R.string.enable_notification_title_push_notification_dialog)
        val titleTransform = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontSize = 38.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = accentFontFamily
                )
            ) {
                append(stringResource(id = R.string.enable_notification_title_push_notification_dialog))
                // indexOf finds only the first occurrence. If the marker is missing, it returns -1
                // and the title keeps the bold accent style throughout.
                val titleIconIndex = title.indexOf("\uf135")
                if (titleIconIndex != -1) {
                    // This overrides the surrounding span for exactly one character. For example,
                    // a marker at index 12 gets the range 12 to 13, and the rest of the title
                    // stays bold 38sp.
                    addStyle(
                        style = SpanStyle(
                            color = randomColor,
                            fontSize = 38.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = secondaryFontFamily
                        ), start = titleIconIndex, end = titleIconIndex + 1
                    )
                }
            }
        }


        val message =
            stringResource(id = R.string.enable_notification_message_push_notification_dialog)
        val messageTransform = buildAnnotatedString {
            // The paragraph style sets a 20sp line height for the whole message, and the span
            // style inside sets the font and colour.
            withStyle(style = ParagraphStyle(lineHeight = 20.sp)) {
                withStyle(
                    style = SpanStyle(
                        color = transparentButtonTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = primaryFontFamily
                    )
                ) {
                    append(message)
                    // This works like the title: it finds the first marker, and when the marker is
                    // found, only that one character switches to the secondary font at ExtraBold.
                    val messageIconIndex = message.indexOf("\uf118")
                    if (messageIconIndex != -1) {
                        addStyle(
                            style = SpanStyle(
                                color = transparentButtonTextColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.ExtraBold,
                                fontFamily = secondaryFontFamily
                            ), start = messageIconIndex, end = messageIconIndex + 1
                        )
                    }
                }
            }
        }
        val listState = rememberLazyListState()
        val firstVisibleIndex by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex
            }
        }
        // Side padding is 4% of the shorter screen side, and top padding is 2% of the longer side,
        // divided by screenDensity before being turned into dp. With 1080 and 2400 at density
        // 2.75, that gives about 15.7dp at the sides and 17.5dp at the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp,
                    top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp,
                    end = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp
                )
        ) {
            LazyColumn {
                item {
                    // The gap is 5.5% of the longer side. With 2400 at density 2.75, that comes to
                    // 48dp.
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.055f / screenDensity).dp))
                    Text(
                        text = titleTransform,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        lineHeight = 48.sp
                    )
                }
                item {
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.055f / screenDensity).dp))
                    // A single glyph drawn in secondaryFontFamily at 195sp acts as the large
                    // central icon.
                    Text(
                        text = "\uf0f3",
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displayLarge.copy(
                            color = notificationIconColor,
                            fontSize = 195.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = secondaryFontFamily
                        )
                    )
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.07f / screenDensity).dp))
                    // This adds a further 8% of the shorter side on each side, so the message and
                    // buttons sit narrower than the title.
                    Box(
                        modifier = Modifier.padding(
                            start = (screenWidth.coerceAtMost(screenHeight) * 0.08f / screenDensity).dp,
                            end = (screenWidth.coerceAtMost(screenHeight) * 0.08f / screenDensity).dp
                        ),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = messageTransform,
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Center
                            )
                            Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.05f / screenDensity).dp))
                            // onGranted schedules the daily notification, hides the dialog in the
                            // view model and flips the flag that closes the sheet. On API 33 and
                            // up this happens only after a grant. If the user denies, nothing runs
                            // and the sheet stays open.
                            CommonButtonComponent(
                                text = stringResource(id = R.string.enable_notifications_push_notification_dialog),
                                onClick = {
                                    val onGranted: () -> Unit = {
                                        scheduleDailyNotification(context)
                                        viewModel.hidePushNotificationDialog()
                                        isShowPushNotificationDialog.value = !isShowPushNotificationDialog.value
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        // This passes the host state built during this
                                        // composition, whose list holds POST_NOTIFICATIONS on this
                                        // branch.
                                        handlePermission(coroutineScope, hostState, onGranted)
                                    } else {
                                        onGranted()
                                    }

                                }
                            )
                            Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp))
                            // Declining hides the dialog and closes the sheet through the same
                            // flag, but never schedules a notification.
                            Button(
                                onClick = {
                                    viewModel.hidePushNotificationDialog()
                                    isShowPushNotificationDialog.value = !isShowPushNotificationDialog.value
                                }
                            ) {
                                Text(
                                    text = stringResource(id = R.string.not_now_push_notification_dialog)
                                )
                            }
                        }
                    }
                }
            }

        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun PreViewFeedPushNotificationDialog() {
    // skipPartiallyExpanded makes the state go straight between hidden and fully expanded. The
    // preview passes an empty onCloseDialog.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    DrawNGuessTheme {
        FeedPushNotificationDialog(
            coroutineScope = coroutineScope,
            modalBottomSheetState = modalBottomSheetState
        ) {}
    }
}

// Requests the permissions of the host state and runs onGranted once they are granted.
fun handlePermission(
    coroutineScope: CoroutineScope,
    hostState: PermissionHandlerHostState,
    onGranted: () -> Unit
) {
    // The launch returns at once, so the click handler never blocks. onGranted runs later within
    // the caller's scope, and if that scope is cancelled first, it never runs.
    coroutineScope.launch {
        // handlePermissions suspends until a result arrives. Only Granted leads to any action,
        // while both denial results are ignored, which leaves any follow-up to the
        // PermissionHandlerHost content.
        when (val permissionResult = hostState.handlePermissions()) {
            is PermissionHandlerResult.Granted -> {
                Log.d("_IS_PERMISSION", "Granted")
                onGranted()
            }
            is PermissionHandlerResult.Denied -> {}
            is PermissionHandlerResult.DeniedAndNextIsRational -> {}
        }
    }
}
