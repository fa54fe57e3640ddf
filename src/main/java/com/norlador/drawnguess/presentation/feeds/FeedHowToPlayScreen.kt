/*
 * Builds the how-to-play page. A transparent top bar holds a large back icon, and a single column
 * under it stacks three description tiles from FeedDesComponent and then a closing bold line. Each
 * tile gets its own drawable, caption string and description string, all read from resources, so
 * the page text follows the app's string resources. The column starts at the scaffold's top
 * padding, so the first tile sits below the bar.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.textColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedHowToPlayScreen() = DrawNGuessTheme {

    // The column applies only the top padding from the scaffold. Side and bottom insets are not
    // used, so the tiles lay out from the screen's left edge.
    Scaffold(

        topBar = {

            TopAppBar(
                modifier = Modifier.background(Color.Transparent),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                title = { Text(text = "") },
                navigationIcon = {
                    IconButton(
                        modifier = Modifier.padding(top = 20.dp),
                        onClick = {

                        },
                    ) {
                        // The image is drawn at 80.dp inside the button. The button's 20.dp top
                        // padding moves it down from the top edge of the bar.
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
            // Tiles are numbered 1 to 3 in their drawable and string names. Keep the three ids of
            // each call in step when adding or reordering tiles, or a caption will show under the
            // wrong icon.
            FeedDesComponent(
                R.drawable.feed_des_component1,
                stringResource(R.string.feeds_desc1),
                stringResource(R.string.feeds_desc_hwt_1)
            )

            Spacer(Modifier.height(20.dp))

            FeedDesComponent(
                R.drawable.feed_des_component2,
                stringResource(R.string.feeds_desc2),
                stringResource(R.string.feeds_desc_hwt_2)
            )

            Spacer(Modifier.height(20.dp))

            FeedDesComponent(
                R.drawable.feed_des_component3,
                stringResource(R.string.feeds_desc3),
                stringResource(R.string.feeds_desc_hwt_3)
            )

            // These two 20.dp spacers add up to a 40.dp gap before the closing line, twice the gap
            // between tiles.
            Spacer(Modifier.height(20.dp))
            Spacer(Modifier.height(20.dp))
            // The closing line fills the width and centres its text. At 25.sp bold it is larger
            // than the 13.sp tile descriptions.
            Text(
                text = stringResource(R.string.feeds_desc_hwt_4),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 25.sp, color = textColor, fontWeight = FontWeight.Bold
                )
            )
        }

    }

}

@Preview
@Composable
fun PreViewFeedHowToPlayScreen() = DrawNGuessTheme {

}
