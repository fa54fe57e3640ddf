/*
 * Shows a loading panel that counts down three seconds and then calls onFinish, while a looping
 * Lottie animation plays under a close label and above a loading caption. The caller supplies the
 * coroutine scope and sheet state, so tapping the close label can hide the surrounding modal
 * bottom sheet. All padding is derived from the screen's shorter or longer side divided by
 * screenDensity, so spacing scales with the display.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.screenWidth
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenDensity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoaderDialog(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onFinish: () -> Unit
) {

    // The counter is remembered across recompositions and counts whole seconds, one decrement per
    // 1000 ms tick.
    val counter = remember { mutableIntStateOf(3) }

    // auto finish after 3 sec
    LaunchedEffect(Unit) {
        // Starting from 3 the loop runs three times (3 to 2, 2 to 1, 1 to 0), about 3000 ms in
        // total, and only then calls onFinish. If the composable leaves composition earlier, the
        // effect's coroutine is cancelled and onFinish is not called.
        while (counter.intValue > 0) {
            delay(1000)
            counter.intValue--
        }
        onFinish()
    }

    // reset after dismiss
    DisposableEffect(Unit) {
        onDispose {
            counter.intValue = 3
        }
    }

    DrawNGuessTheme {

        // sd is the shorter screen side, so the side padding stays proportional in either
        // orientation; with sd 1080 and screenDensity 2.75 the start padding is 0.04 * 1080 /
        // 2.75, about 15.7 dp.
        val sd = screenWidth.coerceAtMost(screenHeight)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = (0.04f * sd / screenDensity).dp,
                    top = ((screenWidth.coerceAtLeast(screenHeight) * 0.02f)/ screenDensity).dp,
                    end = (0.04f * sd / screenDensity).dp,
                    bottom = 0.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.close),
                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 15.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal),
                modifier = Modifier
                    .padding(start = 0.dp, top = 3.dp, end = 3.dp, bottom = 3.dp)
                    .clickable {
                        // hide() is a suspend function, so it needs the caller's scope; it only
                        // animates the sheet closed and does not call onFinish itself.
                        coroutineScope.launch { modalBottomSheetState.hide() }
                    }
            )

            // The animation is loaded from the app's assets folder; composition is null until
            // loading finishes, and the Lottie view draws nothing until then.
            val composition by rememberLottieComposition(LottieCompositionSpec.Asset("loading.json"))
            // IterateForever keeps progress cycling from 0 to 1 for as long as this composable
            // stays on screen.
            val progress by animateLottieCompositionAsState(
                composition,
                iterations = LottieConstants.IterateForever
            )

            // The bottom padding is 20% of the longer screen side, which sets the gap between the
            // animation and the loading caption.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = ((0.2f * screenWidth.coerceAtLeast(screenHeight))/ screenDensity).dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                LottieAnimation(
                    composition = composition,
                    progress = { progress },
                )
            }

            Text(
                text = stringResource(id = R.string.loading),
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 36.sp)
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun PreviewLoaderDialog() {
    // The preview passes a fresh scope, a fully expanding sheet state and an empty onFinish, so
    // the countdown ends without any effect.
    LoaderDialog(
        coroutineScope = rememberCoroutineScope(),
        modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        onFinish = {}
    )
}
