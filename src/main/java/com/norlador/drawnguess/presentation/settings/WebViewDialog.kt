/*
 * Shows a scrollable page inside a modal bottom sheet: a top bar with a Done action, then a lazy
 * list holding a large title header and an embedded Android WebView that loads url. The list's
 * scroll state feeds the top bar, which shows a compact copy of the title once the header has
 * scrolled away. Done uses the caller's coroutine scope and sheet state to hide the sheet before
 * reporting "done" through onClick. Spacing comes from the screen size and density, so it scales
 * with the device.
 */
package com.norlador.drawnguess.presentation.settings

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns the sheet state and scope; this composable only hides the sheet and never shows
 * it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewDialog(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    url: String,
    title: String,
    onClick: (String) -> Unit
) {

    // Shared by the LazyColumn below and the title check in the top bar.
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every pixel of scroll offset.
    val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }

    var mWebView: WebView? = null

    DrawNGuessTheme {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp)
        ) {

            // The start inset is 4% of the shorter side, which matches the header title's inset in
            // the list, so both titles line up.
            Box(
                modifier = Modifier.padding(start = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp)
            ) {
                // The title is shown in the top bar once the list has scrolled past its header
                if (firstVisibleIndex > 0) {

                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                            .align(Alignment.Center),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displayLarge.copy(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                }

                // It is declared after the optional title inside the Box, so it draws on top of
                // the title where they overlap.
                Text(
                    text = stringResource(R.string.done),
                    modifier = Modifier
                        .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                        .clickable {
                            coroutineScope.launch {
                                // hide() suspends until the sheet has finished animating away, so
                                // onClick runs only after the sheet is closed.
                                modalBottomSheetState.hide()
                                onClick("done")
                            }
                        }, style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 15.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp), state = listState
            ) {
                // This is the header at index 0; once it scrolls fully out of view,
                // firstVisibleIndex becomes 1 and the top-bar title appears.
                item {
                    // The header spacer is 2.5% of the longer side, for example 2400 * 0.025 / 3 =
                    // 20 dp.
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.025f / screenDensity).dp))
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(start = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp),
                        style = MaterialTheme.typography.displayLarge
                    )
                }
                // The WebView is a single list item after the header, so scrolling first moves the
                // header out of view.
                item {
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp))
                    // factory builds the WebView once for this item, and update then runs with the
                    // created view; the page load happens in update.
                    AndroidView(factory = { context ->
                        val webView = WebView(context)

                        webView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        webView.webViewClient = object : WebViewClient() {
                            override fun onReceivedSslError(
                                view: WebView?,
                                handler: SslErrorHandler?,
                                error: SslError?
                            ) {

                            }

                            // Both page callbacks only defer to the base WebViewClient behaviour.
                            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                                super.onPageStarted(view, url, favicon)

                            }

                            override fun onPageFinished(view: WebView?, url: String?) {

                                super.onPageFinished(view, url)

                            }
                        }
                        webView.settings.javaScriptEnabled = true
                        webView.settings.loadWithOverviewMode = true
                        webView.settings.useWideViewPort = true

                        // Keep a reference to the WebView instance
                        mWebView = webView

                        // Return the WebView
                        webView
                    }, update = { webView ->

                        // Keep a reference to the WebView instance
                        mWebView = webView

                        // Load the URL
                        webView.loadUrl(url)
                    }, modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }

}
