/*
 * Draws a themed Scaffold whose top bar is transparent, with an empty title and a large back icon,
 * and places ScaffoldContent in a Column below it. A preview shows the content on its own. The
 * Scaffold's inset is applied once, at the Column, so ScaffoldContent receives zero padding.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

/**
 * Hosts a single ScaffoldContent page under the same transparent, title-less bar used by the
 * other feed screens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedPushNotificationScreen() {


    // The theme wraps the Scaffold so its colors and typography reach both the top bar and the
    // content.
    DrawNGuessTheme {

        // Only the top of pdValue is used below, so the bottom and side padding from the Scaffold
        // are dropped.
        Scaffold(
            topBar = {

                TopAppBar(
                    modifier = Modifier.background(Color.Transparent),
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                    title = { Text(text = "") },
                    navigationIcon = {
                        IconButton(modifier = Modifier.padding(top = 20.dp),
                            onClick = {}) {
                            // The back icon is drawn at 80 dp with a content description for
                            // screen readers.
                            Image(
                                modifier = Modifier.size(80.dp),
                                painter = painterResource(id = R.drawable.ic_back),
                                contentDescription = "back to drawing board"
                            )
                        }
                    },
                )

            }
        ) { pdValue ->
            Column(modifier = Modifier.padding(top = pdValue.calculateTopPadding())) {
                // Zero padding here keeps the bar height from being added a second time, since the
                // Column already pads by it.
                ScaffoldContent(PaddingValues(0.dp))

            }

        }


    }

}

/**
 * Renders ScaffoldContent on its own, without the Scaffold or bar. The system UI frame
 * shows how it sits between the status and navigation bars.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PreViewFeedPushNotificationScreen() {

    DrawNGuessTheme {

            // Without the Scaffold there is no bar, so the content starts at the top of the frame.
            ScaffoldContent(PaddingValues(0.dp))


    }
}
