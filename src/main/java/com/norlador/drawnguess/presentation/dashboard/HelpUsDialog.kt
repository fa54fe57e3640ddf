/*
 * Shows a help-us alert by filling CommonAlertDialog with a title, message and note, each read
 * from a string resource and placed inside a base span style, plus one confirm button. Each of the
 * three texts looks for a fixed emoji sequence in its resource string and, if it is there, layers
 * a SemiBold secondary-font style over just that range. The integer from the dialog's click goes
 * straight to the caller's callback.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonAlertDialog
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.ui.theme.secondaryFontFamily

/**
 * The body is the CommonAlertDialog call itself, so this must run inside composition, where
 * stringResource can read resources.
 */
@Composable
fun HelpUsDialog(onClick: (Int) -> Unit) = CommonAlertDialog(
    title = buildAnnotatedString {
        val str = stringResource(R.string.txtdialog_title_help_us).toString()
        withStyle(
            style = SpanStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = primaryFontFamily
            )
        ) {
            append(str)

            val str2 = "\uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F"
            // indexOf returns only the first match, or -1 when a translation leaves the sequence
            // out; any later copies keep the base style.
            val x = str.indexOf(str2)
            // Emoji only get the larger secondary style when present in the text
            if (x != -1) {
                // addStyle goes on top of the enclosing 12 sp span, so the matched range ends up
                // at 38 sp. count() gives UTF-16 chars, the same unit indexOf uses: five surrogate
                // pairs make 10, so x = 20 styles 20 until 30.
                addStyle(
                    style = SpanStyle(
                        fontSize = 38.sp, // Apply specific size
                        fontFamily = secondaryFontFamily,
                        fontWeight = FontWeight.SemiBold
                    ),
                    start = x,
                    end = x + str2.count()
                )
            }
        }
    }.text,
    message = buildAnnotatedString {
        val str = stringResource(R.string.txtdialog_body_help_us).toString()
        withStyle(
            style = SpanStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = primaryFontFamily
            )
        ) {
            append(str)

            val str2 = "\uD83D\uDE1E"
            val x = str.indexOf(str2)
            // This uses the same first-match lookup as the title, but the size stays 15 sp, so
            // only the weight and font family change.
            if (x != -1) {
                addStyle(
                    style = SpanStyle(
                        fontSize = 15.sp, // Apply specific size
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = secondaryFontFamily
                    ),
                    start = x,
                    end = x + str2.count()
                )
            }
        }
    }.text,
    note = buildAnnotatedString {
        val str = stringResource(R.string.txtdialog_body_help_us2).toString()
        withStyle(
            style = SpanStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = primaryFontFamily
            )
        ) {
            append(str)

            val str2 = "\uD83C\uDF89"
            val x = str.indexOf(str2)
            if (x != -1) {
                addStyle(
                    style = SpanStyle(
                        fontSize = 15.sp, // Apply specific size
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = secondaryFontFamily
                    ),
                    start = x,
                    end = x + str2.count()
                )
            }
        }
    }.text,
    positiveButton = stringResource(R.string.txtdialog_yesconfirm),
    onClick = { onClick(it) }
)
