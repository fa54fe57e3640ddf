package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.screenWidth
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.scaleFactor
import kotlin.math.max
import kotlin.math.min

/**
 * PassNPlayCategoryItem is a composable function that represents a category item in the
 * Pass 'N Play screen.
 *
 * It displays an image, category title, and description.
 * The item is styled with a rounded corner shape and occupies a specific width
 * and height ratio based on the device's screen dimensions.
 * If the category is locked, a lock icon is displayed unless it is unlocked.
 *
 * @param category The category data to be displayed.
 * @param unlockedState A mutable state indicating whether the category is unlocked.
 */
@Composable
fun LazyItemScope.PassNPlayCategoryItem(
    category: Category,
    unlockedState: MutableState<Boolean>
) {
    // The Box, Spacer and description Text are siblings, laid out by the caller's container. Width
    // uses the longer screen side and height the shorter, so the card keeps its size on rotation.
    // For example, 800 by 400 with scaleFactor 2 gives 160 by 50 dp.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .width((max(screenWidth, screenHeight) * 0.4f / scaleFactor).dp)
            .height((min(screenWidth, screenHeight) * 0.25f / scaleFactor).dp),
        contentAlignment = Alignment.Center
    ) {
        // Drawn first, so it sits behind the title column; Crop fills the clipped card.
        Image(
            painter = painterResource(id = R.drawable.pass_n_play_rectangle), contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        // category title
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Markers are stripped only for display; the lock check below still reads the raw
            // title.
            val cleanTitle = category.title.replace("(Unlocked)", "")
                .replace("(Locked)", "")
                .trim()
            Text(
                text = cleanTitle,
                modifier = Modifier.padding(horizontal = 10.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = Color.Unspecified,
                    fontSize = 24.sp,
                    lineHeight = 30.sp,
                    fontWeight = FontWeight.Bold
                ),
            )

            Spacer(modifier = Modifier.height(25.dp))

            // category unicode
            Text(
                text = category.uniCode,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = Color.Unspecified,
                    fontSize = 58.sp,
                    fontFamily = secondaryFontFamily,
                    fontWeight = FontWeight.Normal
                )
            )
        }

        //  display the category lock state if it is locked and not unlocked
        if (category.title.contains("Locked") && !unlockedState.value)
            // The match is case-sensitive, so "(Unlocked)" titles never show this glyph; only
            // "Locked" with a capital L does. The glyph depends on secondaryFontFamily to render.
            Text(
                text = "\uf023",
                modifier = Modifier
                    .padding(10.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = Color.Unspecified,
                    fontSize = 22.sp,
                    fontFamily = secondaryFontFamily,
                    fontWeight = FontWeight.Normal
                )
            )
    }

    // Gap scales with the shorter side: 400 with scaleFactor 2 gives 4 dp.
    Spacer(modifier = Modifier.height((min(screenWidth, screenHeight) * 0.02f / scaleFactor).dp))

    // category description
    Text(
        text = stringResource(R.string.pass_n_play_category_description),
        modifier = Modifier
            .padding(horizontal = ((max(screenWidth, screenHeight) * 0.12f) / scaleFactor).dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium.copy(
            fontSize = 15.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.Bold
        )
    )
}
