package com.norlador.drawnguess.presentation.drawguess

import android.content.Context

import androidx.compose.runtime.MutableState

import com.norlador.drawnguess.core.extensions.requestInAppReview
import com.norlador.drawnguess.presentation.dashboard.DashboardViewModel

internal class GuessDrawingGameOnSelected(
    val wordCompleted: MutableState<Boolean>,
    val viewModel: DashboardViewModel,
    val context: Context
) : Function1<Int, Unit> {
    /**
     * Every option clears wordCompleted and marks the rate dialog as shown. Only option 1 also requests
     * the in-app review.
     */
    override fun invoke(option: Int) {
        wordCompleted.value = false
        viewModel.setRateReviewDialogShown()
        when (option) {
            1 -> context.requestInAppReview()
            else -> {}
        }
    }
}
