/*
 * Builds the how-to-play feed screen from nested composable lambdas. howToPlayScaffoldLambda hands
 * its content padding to howToPlayLazyColumnLambda, which lists two items: the explanation text,
 * then one item holding four step rows and a button. Every size comes from the shared screenWidth,
 * screenHeight and screenDensity values. Vertical gaps are fractions of the shorter side.
 * Horizontal paddings are fractions of the longer side divided by density before conversion to dp,
 * so a 2400 by 1080 screen at density 3 gets 2400 × 0.05 / 3 = 40 dp of list padding.
 * howToPlayHeaderLambda draws the same spacer and text as feedHowToPlayDialogLambda, and
 * howToPlayScreenLambda only calls FeedHowToPlayScreen.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.component.VerticalSpacer
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.component.FeedItemComponent
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

// Header item
val howToPlayHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(screenWidth.coerceAtMost(screenHeight) * 0.035f, screenDensity, Modifier)
    Text(
        text = stringResource(R.string.txt_feed_how_to_play_exp),
        style = MaterialTheme.typography.bodyLarge
    )
}

// The four steps and the button, as one item
val howToPlayItemsLambda: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(screenWidth.coerceAtMost(screenHeight) * 0.03f, screenDensity, Modifier)
    FeedItemComponent(
        feedIconText = "\uf25a",
        title = stringResource(R.string.txt_feed_how_to_play_step_one_q_title),
        subTitle = stringResource(R.string.txt_feed_how_to_play_step_one_q_desc),
        fontWeight = FontWeight.Bold
    )

    VerticalSpacer(screenWidth.coerceAtMost(screenHeight) * 0.03f, screenDensity, Modifier)
    FeedItemComponent(
        feedIconText = "\uf5db",
        title = stringResource(R.string.txt_feed_how_to_play_step_two_q_title),
        subTitle = stringResource(R.string.txt_feed_how_to_play_step_two_q_desc),
        fontWeight = FontWeight.Bold
    )

    VerticalSpacer(screenWidth.coerceAtMost(screenHeight) * 0.03f, screenDensity, Modifier)
    FeedItemComponent(
        feedIconText = "\uf1fc",
        title = stringResource(R.string.txt_feed_how_to_play_step_three_q_title),
        subTitle = stringResource(R.string.txt_feed_how_to_play_step_three_q_desc),
        fontWeight = FontWeight.SemiBold
    )

    VerticalSpacer(screenWidth.coerceAtMost(screenHeight) * 0.03f, screenDensity, Modifier)
    FeedItemComponent(
        feedIconText = "\uf091",
        title = stringResource(R.string.txt_feed_how_to_play_step_four_q_title),
        subTitle = stringResource(R.string.txt_feed_how_to_play_step_four_q_desc),
        fontWeight = FontWeight.SemiBold
    )

    VerticalSpacer(screenWidth.coerceAtMost(screenHeight) * 0.08f, screenDensity, Modifier)
    Box(
        modifier = androidx.compose.ui.Modifier.padding(
            start = ((screenWidth.coerceAtLeast(screenHeight) * 0.08f) / screenDensity).dp,
            end = ((screenWidth.coerceAtLeast(screenHeight) * 0.08f) / screenDensity).dp
        ),
        contentAlignment = Alignment.Center
    ) {
        // The surrounding Box pads each side by 8% of the longer screen side, which is 2400 × 0.08
        // / 3 = 64 dp in the example above, and centres its content. This Column then centres the
        // button horizontally within what is left.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CommonButtonComponent(
                text = stringResource(R.string.txt_feed_how_to_play_try_draw_btn)
            ) {
                // Nothing happens on click
            }
        }
    }
}

// Scrolling body
val howToPlayLazyColumnLambda: @Composable (PaddingValues) -> Unit = { paddingValues ->
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = ((screenWidth.coerceAtLeast(screenHeight) * 0.05f) / screenDensity).dp)
    ) {
        // The header is its own item, so LazyColumn can compose and drop it separately from the
        // steps. Both items sit inside the scaffold's padding plus 5% of the longer side on each
        // horizontal edge.
        item(content = howToPlayHeaderLambda)
        // All four step rows, their spacers and the button share this one item, so they are
        // composed, measured and scrolled together as a single block below the header.
        item(content = howToPlayItemsLambda)
    }
}

// Scaffold around the body
val howToPlayScaffoldLambda: @Composable () -> Unit = {
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        content = howToPlayLazyColumnLambda
    )
}

// The whole screen
val howToPlayScreenLambda: @Composable () -> Unit = {
    FeedHowToPlayScreen()
}
