/*
 * Draws one fixed drawable scaled by the caller's modifier. It has no content description, so
 * accessibility services treat the image as decorative.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norlador.drawnguess.R

/**
 * The picture at the top of the time sheet (a still placeholder image).
 */
@Composable
fun GifView(modifier: Modifier, isPlaying: Boolean) {
    Image(painter = painterResource(R.drawable.gif_drawing), contentDescription = null, modifier = modifier)
}
