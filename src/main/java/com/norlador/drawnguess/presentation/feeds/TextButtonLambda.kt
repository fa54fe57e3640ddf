package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R

internal object TextButtonLambda {

    /**
     * Renders the OK label in bold 14sp over bodyMedium. RowScope is taken as a plain parameter so
     * okButtonLabel's receiver can be forwarded, though Text uses none of it.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        with(scope) {
            Text(
                text = stringResource(id = R.string.btn_ok),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            )
        }
    }
}
