/*
 * Opens a web-view sheet showing one of two legal pages. Which one depends on the text held in
 * titleState.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.settings.WebViewDialog

import kotlinx.coroutines.CoroutineScope

class LegalDialogContent(
    private val sheetState: SheetState,
    private val titleState: MutableState<String>,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // Privacy policy is the default; any titleState value other than the exact terms text,
        // including an empty one, keeps it.
        var title: String = stringResource(id = R.string.privacy_policy)
        var url = "https://www.publisher.example/privacypolicy"

        // The match is exact and case-sensitive against a fixed literal, not against the localized
        // resource, and it switches both the shown title and the URL together.
        if (titleState.value == "Terms of use") {
            title = stringResource(id = R.string.terms_of_use)
            url = "https://www.publisher.example/termsofuse"
        }
        WebViewDialog(coroutineScope = scope, modalBottomSheetState = sheetState, url = url, title = title,
            onClick = {
            })
    }
}
