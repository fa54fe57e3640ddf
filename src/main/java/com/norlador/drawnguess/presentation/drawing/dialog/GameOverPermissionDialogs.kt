package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.R

/**
 * Takes the same (positive, negative, denied list) arguments as alertDialogLambda, so either can
 * fill the same slot. It draws no dialog: it calls the first callback once it is composed, and
 * again only for another denied list, not on each recomposition; it ignores the second callback.
 */
internal val permissionRequestLambda: @Composable (() -> Unit, () -> Unit, List<String>) -> Unit =
    { permissionReq, _, deniedPermissions ->
        LaunchedEffect(deniedPermissions) { permissionReq() }
    }

// alert dialog 확인 부분 글씨
internal val firstButtonTextLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(R.string.all_btn_accept))
}

// alert dialog 거절 부분 글씨
internal val secondButtonTextLambda: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(R.string.all_btn_reject))
}

// alert dialog title 부분 글씨
internal val titleTextLambda: @Composable () -> Unit = {
    Text(text = stringResource(R.string.aos_permission_rationale_title))
}

// 거부된 권한 목록을 안내하는 alert dialog
internal val alertDialogLambda: @Composable (() -> Unit, () -> Unit, List<String>) -> Unit =
    { positiveBtnClick, negativeBtnClick, deniedPermissionList ->
        AlertDialog(
            onDismissRequest = negativeBtnClick,
            confirmButton = {
                Button(onClick = positiveBtnClick, content = firstButtonTextLambda)
            },
            modifier = Modifier.padding(horizontal = 12.dp),
            dismissButton = {
                Button(onClick = negativeBtnClick, content = secondButtonTextLambda)
            },
            icon = null,
            title = titleTextLambda,
            text = {
                val text = stringResource(
                    R.string.aos_permission_rationale_message,
                    deniedPermissionList
                )
                Text(
                    text = text
                )
            }
        )
    }
