/*
 * Wraps Material 3 AlertDialog in the app's fonts and colours and folds its callbacks into one
 * int, so callers branch on a single value. CommonPositiveAlertDialog reuses it with one button
 * and ignores the value.
 */
package com.norlador.drawnguess.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.ui.theme.ColorWhite
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.textColor

/**
 * An alert with a [title], a [message], an optional [note] and one or two buttons (no negative one
 * when [negativeButton] is empty). [onClick] gets 1 for the positive button, 0 for the negative one
 * or when the alert is dismissed.
 */
@Composable
fun CommonAlertDialog(
    title: String,
    message: String,
    positiveButton: String,
    negativeButton: String = "",
    note: String = "",
    onClick: (Int) -> Unit,
) {
    // Dismissing by back press or an outside tap reports 0, the same as the negative button, so a
    // caller cannot tell them apart.
    AlertDialog(
        onDismissRequest = { onClick(0) },
        confirmButton = {
            TextButton(onClick = { onClick(1) }) { Text(positiveButton, fontWeight = FontWeight.Bold) }
        },
        dismissButton = if (negativeButton.isEmpty()) null else {
            { TextButton(onClick = { onClick(0) }) { Text(negativeButton) } }
        },
        title = { Text(title, fontFamily = primaryFontFamily, textAlign = TextAlign.Center) },
        text = {
            Column {
                Text(message, color = textColor)
                // The note and its 8 dp gap appear only for a non-empty note.
                if (note.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    Text(note, color = textColor)
                }
            }
        },
        containerColor = ColorWhite,
    )
}

/** An alert with one button, [okButtonText]; pressing it or dismissing the alert calls [onClick]. */
@Composable
fun CommonPositiveAlertDialog(title: String, message: String, okButtonText: String, onClick: () -> Unit) {
    // Both 1 and 0 call onClick, so dismissing acts like pressing the button.
    CommonAlertDialog(title, message, okButtonText) { onClick() }
}
