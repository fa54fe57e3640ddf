/*
 * Builds the support page. A transparent top bar holds a back icon, and a centred column shows a
 * heading, two explanatory texts from resources and a fixed team name. Below them come a
 * multi-line text box for the user's message and a button with an icon and a label drawn by
 * CustomButton. The typed message lives in local remembered state, supportText, which the text
 * field reads and replaces on every change. CustomButton places an icon and a label inside a
 * Material Button, and the caller passes in every size, colour and modifier.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.textColor

/**
 * The opt-ins cover TopAppBar, an experimental Material 3 API, and basicMarquee, an experimental
 * foundation API, both used below.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun FeedSupportTeamScreen() = DrawNGuessTheme {
    // As on the how-to-play page, only the scaffold's top padding is applied to the column below.
    // Its other insets are not used.
    Scaffold(

        topBar = {

            TopAppBar(
                modifier = Modifier.background(Color.Transparent),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                title = { Text(text = "") },
                navigationIcon = {
                    IconButton(modifier = Modifier.padding(top = 20.dp),
                        onClick = {}) {
                        // The 80.dp back image is larger than the space the 20.dp-padded icon
                        // button suggests, so the bar's height follows this image.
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
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = pdValue.calculateTopPadding()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 50.dp spacer separates the bar from the heading. The 20.dp spacers that follow
            // separate each text block.
            Spacer(modifier = Modifier.height(50.dp))
            // The heading has no fillMaxWidth or textAlign. It is centred only by the column's
            // CenterHorizontally alignment, so a wrapped heading would have its lines left-aligned
            // within its own width.
            Text(
                text = stringResource(R.string.s_t_1),
                modifier = Modifier,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                    color = textColor
                )
            )

            Spacer(modifier = Modifier.height(20.dp))
            // Both body texts fill the width and set TextAlign.Center, so each wrapped line is
            // centred, not just the block.
            Text(
                text = stringResource(R.string.s_t_2),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = secondaryFontFamily, color = textColor
                )
            )


            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.s_t_3),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = secondaryFontFamily, color = textColor
                )
            )

            Spacer(modifier = Modifier.height(20.dp))
            // The team name is a literal string, not a resource, so it stays the same in every
            // locale.
            Text(
                text = "Harbor Labs",
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = primaryFontFamily,
                    color = textColor
                )
            )

            // Because this state is kept with remember and not rememberSaveable, the typed text
            // survives recomposition but is reset when the screen is recreated, for example on
            // rotation.
            var supportText by remember {
                mutableStateOf("")
            }
            // White containers and transparent indicators in the focused, unfocused and disabled
            // states remove the underline, so the field shows only as a white rounded block.
            val textFieldColors = TextFieldDefaults.colors(

                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                cursorColor = Color.Black,
                focusedTextColor = textColor,

                unfocusedTextColor = textColor, focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent

            )
            // The focus manager is read during composition so the Done action below can clear
            // focus from the field.
            val focusManager = LocalFocusManager.current
            // The modifier order sets the layout. The outer 40.dp side padding and fillMaxWidth
            // fix the width, and heightIn holds the height between 250.dp and 300.dp. The final
            // 10.dp padding comes after heightIn, so it sits inside that range instead of adding
            // to it. With singleLine false and maxLines 5, text wraps onto at most five visible
            // lines.
            TextField(
                value = supportText,
                enabled = true,
                onValueChange = { newValue ->
                    supportText = newValue
                },
                shape = RoundedCornerShape(30.dp),
                maxLines = 5,
                isError = false,
                singleLine = false,
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.clearFocus()
                }),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Done
                ),
                placeholder = {
                    Text(
                        text = stringResource(R.string.s_t_4),
                        color = textColor,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontSize = 25.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth()
                    .heightIn(min = 250.dp, max = 300.dp)
                    .padding(10.dp),
                colors = textFieldColors,
                textStyle = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 25.sp, fontWeight = FontWeight.Bold
                )
            )
            // Order matters in this modifier chain. Both paddings are outside the clip, so the
            // 50.dp rounding cuts the button itself and not the padded area. fillMaxWidth spans
            // the width left after 50.dp on each side. Zero contentPadding lets the icon and label
            // use the full 70.dp height. basicMarquee on the label scrolls the text sideways when
            // it is wider than the room left.
            CustomButton(
                backColor = MaterialTheme.colorScheme.secondary,
                btnTxt = stringResource(R.string.s_t_5),
                _modifier = Modifier
                    .padding(vertical = 40.dp)
                    .padding(horizontal = 50.dp)
                    .clip(
                        shape = RoundedCornerShape(50.dp)
                    )
                    .fillMaxWidth(),
                textModifier = Modifier
                    .basicMarquee()
                    .padding(5.dp)
                    .wrapContentSize(Alignment.Center)
                    .fillMaxSize(),
                onClick = {
                }, contentPadding = PaddingValues(
                    start = 0.dp, end = 0.dp, top = 0.dp, bottom = 0.dp
                ),
                textFiledFontSize = 30.sp,
                buttonHeight = 70.dp,
                textColor = Color.White,
                painter = painterResource(R.drawable.ic_btn_depth),
                painterModifier = Modifier
                    .padding(5.dp)
                    .size(26.dp)
            )
        }

    }


}

@Preview
@Composable
fun PreViewFeedSupportTeamScreen() = DrawNGuessTheme {

}

/**
 * A filled button of the given height and colour: the icon, then the label taking the room left.
 */
@Composable
fun CustomButton(
    backColor: Color,
    btnTxt: String,
    _modifier: Modifier,
    textModifier: Modifier,
    onClick: () -> Unit,
    contentPadding: PaddingValues,
    textFiledFontSize: TextUnit,
    buttonHeight: Dp,
    textColor: Color,
    painter: Painter,
    painterModifier: Modifier
) {
    // Earlier size modifiers constrain later ones, so a height already set in _modifier takes
    // precedence over buttonHeight, which is applied last.
    Button(
        onClick = onClick,
        modifier = _modifier.height(buttonHeight),
        colors = ButtonDefaults.buttonColors(containerColor = backColor),
        contentPadding = contentPadding
    ) {
        // Button lays out its content in a row, so the icon sits to the left of the label.
        // painterModifier sets the icon's size and spacing.
        Image(painter = painter, contentDescription = null, modifier = painterModifier)
        // The row measures the image first, so a filling textModifier gets only the width left
        // after the icon. textAlign then centres the label within that space.
        Text(text = btnTxt, modifier = textModifier, color = textColor, fontSize = textFiledFontSize, textAlign = TextAlign.Center)
    }
}
