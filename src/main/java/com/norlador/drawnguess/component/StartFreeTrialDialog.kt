/*
 * Builds the free-trial prompt from a fixed heading and message plus two button labels read from
 * string resources, then shows it through CommonAlertDialog. Each label follows the same steps:
 * append the text inside a base span style, then restyle its emoji, if found, with
 * secondaryFontFamily.
 */
package com.norlador.drawnguess.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.R
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily

/**
 * All three labels are built as annotated strings, but only their plain text reaches
 * CommonAlertDialog. The Int passed to its onClick is forwarded unchanged to onClick.
 */
@Composable
fun StartFreeTrialDialog(onClick: (Int)->Unit) {
    // Define a normal text style
    val normalTextStyle = SpanStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = primaryFontFamily
    )
    // Define a superscript style
    val superScriptTextStyle = SpanStyle(
        fontSize = 38.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = secondaryFontFamily,
    )
    // The heading holds the star twice. indexOf returns only the first position, so only the
    // leading star gets the larger style.
    val headingText = "🌟 START FREE TRIAL 🌟"
    val heading = buildAnnotatedString {
        withStyle(normalTextStyle) {
            append(headingText)
            // Start format the text
            val startIndex = headingText.indexOf("🌟")
            // indexOf gives -1 when the emoji is absent. In that case addStyle is skipped and the
            // text keeps only the base style.
            if (startIndex != -1) {
                // The star takes two UTF-16 chars (a surrogate pair), so end = start + 2 spans the
                // whole emoji. Here start is 0, so chars 0 and 1 are restyled.
                addStyle(
                    style = superScriptTextStyle,
                    start = startIndex,
                    end = startIndex + 2 // Length of "🌟"
                )
            }
        }
    }

    // This label comes from resources. If it has no 😞, indexOf returns -1 and only the 15 sp
    // Normal base style applies.
    val negativeButtonText = stringResource(id = R.string.into_premium_button_text)
    val negativeButtonAnnotatedText = buildAnnotatedString {
        withStyle(SpanStyle(fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = primaryFontFamily)) {
            append(negativeButtonText)
            val faceIconIndex = negativeButtonText.indexOf("😞")
            if (faceIconIndex != -1) {
                addStyle(
                    style = SpanStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = secondaryFontFamily),
                    start = faceIconIndex,
                    end = faceIconIndex + 2 // Length of "😞"
                )
            }
        }
    }
    // Same steps as the negative label, keyed on 🎉, which also spans two UTF-16 chars, hence the +
    // 2.
    val positiveButtonText = stringResource(R.string.start_trial_button_text)
    val positiveButtonTextAnnotatedText = buildAnnotatedString {
        withStyle(SpanStyle(fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = primaryFontFamily)) {
            append(positiveButtonText)
            val celebrateIconIndex = positiveButtonText.indexOf("🎉")
            if (celebrateIconIndex != -1) {
                addStyle(
                    style = SpanStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = secondaryFontFamily),
                    start = celebrateIconIndex,
                    end = celebrateIconIndex + 2 // Length of "🎉"
                )
            }
        }
    }
    // The message is a plain String, so it carries no span styling.
    val message =
        "Remove ads for FREE & upgrade today with a free trial! Unlock all features and explore the app's full potential."

    // The positive button shows start_trial_button_text and the negative button shows
    // into_premium_button_text. The lambda hands the dialog's Int straight to onClick.
    CommonAlertDialog(
        title = heading.text,
        message = message,
        positiveButton = positiveButtonTextAnnotatedText.text,
        negativeButton = negativeButtonAnnotatedText.text,
        onClick = { onClick(it) },
    )
}
