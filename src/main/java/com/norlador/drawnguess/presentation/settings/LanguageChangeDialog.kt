/*
 * Renders a language picker inside a bottom sheet owned by the caller. It reads the current locale
 * code and the language list from SettingsViewModel as Compose state. A language row calls
 * setLocale only when its code differs from the current one. Every language row and the back title
 * then hide the caller's sheet in the given coroutine scope. setLocale receives the MainActivity
 * found from the composition's context.
 */
package com.norlador.drawnguess.presentation.settings

import androidx.compose.foundation.lazy.LazyItemScope
import com.norlador.drawnguess.core.extensions.findMainActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.component.VerticalSpacer
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.R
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.textColor
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Passes 2.5% of the longer screen side, 60 for a 2400 px side, to VerticalSpacer together with
 * the screen density, then shows the change-language title.
 */
val headerLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        VerticalSpacer(screenWidth.coerceAtLeast(screenHeight) * 0.025f, screenDensity, Modifier)
        Text(text = stringResource(R.string.change_language), style = MaterialTheme.typography.titleLarge)
    }

/**
 * Same pattern with 1% of the longer side, then the explanation text at 18sp.
 */
val bodyLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        VerticalSpacer(screenWidth.coerceAtLeast(screenHeight) * 0.01f, screenDensity, Modifier)
        Text(text = stringResource(R.string.language_explain), fontSize = 18.sp, style = MaterialTheme.typography.bodyLarge)
    }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageChangeDialog(
    coroutineScope: CoroutineScope,
    modalBottomSheetState:  SheetState
) {
    DrawNGuessTheme {
        val settingsViewModel = hiltViewModel<SettingsViewModel>()
        // collectAsState follows the flow whatever the lifecycle, whereas the languages collection
        // below stops whenever the lifecycle falls below STARTED.
        val local = settingsViewModel.localLang.collectAsState()
        val languages = settingsViewModel.languages.collectAsStateWithLifecycle()
        // setLocale restarts MainActivity: a bottom sheet's window wraps it in a ContextThemeWrapper.
        val context = LocalContext.current.findMainActivity()
        val listState = rememberLazyListState()
        // Recomposes readers only when the first visible index changes, not on every scroll pixel.
        val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }

        // Horizontal padding scales with the shorter screen side, vertical with the longer one.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(
                start = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp,
                end = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp,
                top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            val t = stringResource(id = R.string.select_language)
            // A glyph in the secondary family at Bold, then the select-language label in the
            // primary family. Both are 15sp in textColor.
            val topAnno = buildAnnotatedString {
                withStyle(style = ParagraphStyle(lineHeight = 22.sp)) {
                    withStyle(style = SpanStyle(color = textColor, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = secondaryFontFamily)){
                        append("\uf053 ")
                    }
                    withStyle(style = SpanStyle(color = textColor, fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = primaryFontFamily)){
                        append(t)
                    }
                }
            }
            Box(contentAlignment = Alignment.TopStart) {
                // The centred pull-up hint appears once the list has scrolled off its first item.
                // It is held to a single line and ellipsized if it is too long.
                if (firstVisibleIndex > 0) {
                    Text(
                        text = stringResource(id = R.string.pull_up),
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 15.sp, fontWeight = FontWeight.W600),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                            .align(Alignment.Center),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        minLines = 1
                    )

                }

                Text(
                    text = topAnno,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                coroutineScope
                                    .launch {
                                        // Closes the caller's sheet without changing the language.
                                        modalBottomSheetState.hide()
                                    }
                            }
                        )
                        .padding(top = 4.dp, end = 4.dp, bottom = 4.dp)
                )
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp), state = listState
            ) {

                // Two copies of the same 16dp-high image, stacked and centred in one full-width
                // column.
                item {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Image(painter = painterResource(id = R.drawable.gouss), contentDescription = "gousse",
                                modifier = Modifier.height(16.dp))
                            Image(painter = painterResource(id = R.drawable.gouss), contentDescription = "gousse",
                                modifier = Modifier.height(16.dp))
                        }
                    }
                }

                item {
                    Text(
                        text = stringResource(id = R.string.language_time),
                        modifier = Modifier.padding(horizontal = 32.dp),
                        textAlign = TextAlign.Justify,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                // Items are keyed by position only, so when the languages state changes the rows
                // are reused by index.
                itemsIndexed(languages.value) { _, language ->
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.008f / screenDensity).dp))
                    Text(
                        text = language.name,
                        modifier = Modifier
                            .clickable(onClick = {
                                if (local.value != language.code) {
                                    settingsViewModel.setLocale(language.code, context)
                                }
                                coroutineScope
                                    .launch {
                                        modalBottomSheetState.hide()
                                    }
                            })
                            .padding(vertical = 8.dp),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        style = MaterialTheme.typography.bodyLarge
                    )

                }
            }
        }
    }
}
@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
fun PreviewLanguageChange() {
    // The preview builds its own sheet state and scope because LanguageChangeDialog needs both.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    DrawNGuessTheme {
        LanguageChangeDialog( coroutineScope, modalBottomSheetState)
    }
}
