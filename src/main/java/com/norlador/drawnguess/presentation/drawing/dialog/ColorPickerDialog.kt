/*
 * Provides the contents of a color-picking bottom sheet. A locally remembered color is set once
 * from the caller's color, updated whenever the Alwan picker reports a change and shown in a small
 * swatch. Tapping the "select" text passes the current color to onSelectColor and then hides the
 * sheet through the caller's coroutine scope. Padding sizes are fractions of the screen's pixel
 * size divided by screen density to get dp. The preview supplies a fresh sheet state, its own
 * scope and an empty callback.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raedapps.alwan.rememberAlwanState
import com.raedapps.alwan.ui.Alwan
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DefaultPickerColor
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeightPx
import com.norlador.drawnguess.utils.screenWidthPx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorPickerDialog(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    color: Color = Color.Unspecified,
    onSelectColor: (Color) -> Unit
) {
    // The state starts at DefaultPickerColor, so the first frame's swatch shows that color until
    // the effect below replaces it with the caller's color.
    val selectedColor: MutableState<Color> = remember {
        mutableStateOf(DefaultPickerColor)
    }
    // Keyed on Unit, this runs once each time the dialog enters composition, so later changes to
    // the color argument do not reset a selection already made.
    LaunchedEffect(key1 = Unit){
        selectedColor.value = color
    }
    DrawNGuessTheme {
        // Paddings are a share of the screen size, converted from pixels to dp
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    (screenWidthPx.coerceAtMost(screenHeightPx) * 0.04f / screenDensity).dp,
                    (screenWidthPx.coerceAtLeast(screenHeightPx) * 0.02f / screenDensity).dp,
                    (screenWidthPx.coerceAtMost(screenHeightPx) * 0.04f / screenDensity).dp
                ),
            Arrangement.Top,
            Alignment.CenterHorizontally
        ) {
            // The text serves as the confirm button; the picker itself never calls onSelectColor.
            Text(
                text = stringResource(R.string.text_select),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 15.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium
                ),
                modifier = Modifier
                    .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                    .clickable {
                        // The callback runs synchronously before the sheet starts hiding, so the
                        // caller gets the color even if the hide animation is interrupted.
                        onSelectColor(selectedColor.value)
                        // SheetState.hide is a suspend function, so it needs the supplied scope; a
                        // scope tied to this composable could be cancelled as the sheet leaves.
                        coroutineScope.launch {
                            modalBottomSheetState.hide()
                        }
                    }
            )


            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The start padding shifts the 30 dp swatch right of center by half its size. For
                // example, a 1080 px side at density 2.75 gives 1080 × 0.04 / 2.75 ≈ 15.7 dp of
                // padding.
                Box(
                    Modifier
                        .padding(start = (screenWidthPx.coerceAtMost(screenHeightPx) * 0.04f / screenDensity).dp)
                        .size(30.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(selectedColor.value, shape = RectangleShape)
                        .align(Alignment.Center)
                )
            }

            // The picker state comes from the color argument, not from selectedColor. Because the
            // alpha slider is shown, the chosen color can be translucent.
            Alwan(
                onColorChanged = {
                    selectedColor.value = it
                }, modifier = Modifier.width(300.dp),
                state = rememberAlwanState(color),
                showAlphaSlider = true)

        }
    }

}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun PreviewColorPickerDialog() {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    ColorPickerDialog(coroutineScope,
        modalBottomSheetState = sheetState,
        DefaultPickerColor, {  }
    )
}
