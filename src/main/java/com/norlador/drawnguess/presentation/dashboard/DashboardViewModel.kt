/*
 * Keeps the dashboard's stored preferences as observable state for the UI. Each value starts from
 * a fixed default, is replaced by a single read from the data store in init, and afterwards
 * changes only through the setters. Each setter writes to the data store first and then updates
 * its state. Each write runs in its own coroutine in viewModelScope.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.datastore.DataStoreManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val dataStoreManager: DataStoreManager
) : ViewModel() {

    /**
     * Compose int state, not a StateFlow, so composables read it directly; it stays 0 until the
     * stored value arrives.
     */
    val lrfFlowStatus = mutableIntStateOf(0)

    /**
     * The default of 1 matches the fallback passed to getPreference, so the streak shows 1 both
     * before the read and when nothing is stored.
     */
    private val dailyStreakCountFlow: MutableStateFlow<Int> = MutableStateFlow(1)
    val dailyStreakCountState: StateFlow<Int> = dailyStreakCountFlow.asStateFlow()

    private val dailyStreakCurrentDateFlow = MutableStateFlow("")
    val dailyStreakCurrentDateState: StateFlow<String> = dailyStreakCurrentDateFlow.asStateFlow()

    private val highScoreDailyStreakCountFlow: MutableStateFlow<Int> = MutableStateFlow(1)
    val highScoreDailyStreakCountState: StateFlow<Int> = highScoreDailyStreakCountFlow.asStateFlow()

    /**
     * Unlike the other flows, this mutable flow is public, so code outside can change the shown
     * value without storing it.
     */
    val rateReviewDialogShownFlow = MutableStateFlow(0)
    val rateReviewDialogShownState: StateFlow<Int> = rateReviewDialogShownFlow.asStateFlow()

    init {
        // Each stored value is read once when the view model is created.
        viewModelScope.launch {
            // first() takes only the value stored at that moment and stops collecting, so later
            // changes to the store are not seen here.
            lrfFlowStatus.intValue =
                dataStoreManager.getPreference(PreferencesKey.lrfFlowStatus, 0).first()
        }

        viewModelScope.launch {
            dailyStreakCountFlow.value =
                dataStoreManager.getPreference(PreferencesKey.isDailyGuessStreak, 1).first()
        }

        viewModelScope.launch {
            dailyStreakCurrentDateFlow.value =
                dataStoreManager.getPreference(PreferencesKey.addedDailyGuessStreakDate, "").first()
        }

        viewModelScope.launch {
            highScoreDailyStreakCountFlow.value =
                dataStoreManager.getPreference(PreferencesKey.highScoreDailyStreak, 1).first()
        }

        viewModelScope.launch {
            rateReviewDialogShownFlow.value =
                dataStoreManager.getPreference(PreferencesKey.rateReviewDialog, 0).first()
        }

    }

    /**
     * Stores 1 and then shows it; the init read falls back to 0 when nothing is stored.
     */
    fun setRateReviewDialogShown() {
        viewModelScope.launch {
            dataStoreManager.setPreference(PreferencesKey.rateReviewDialog, 1)
            rateReviewDialogShownFlow.value = 1
        }
    }

    /**
     * The state changes only after setPreference returns, so a write that throws leaves the
     * shown value unchanged.
     */
    fun setDailyStreakCount(updatedStreakCount: Int) {
        viewModelScope.launch {
            dataStoreManager.setPreference(PreferencesKey.isDailyGuessStreak, updatedStreakCount)
            dailyStreakCountFlow.value = updatedStreakCount
        }
    }

    fun setDailyStreakCurrentDate(updatedStreakDate: String) {
        viewModelScope.launch {
            dataStoreManager.setPreference(
                PreferencesKey.addedDailyGuessStreakDate,
                updatedStreakDate
            )
            dailyStreakCurrentDateFlow.value = updatedStreakDate
        }
    }

    /**
     * The new value is not compared with the current one; the caller decides whether it is a new
     * high score.
     */
    fun setHighScoreDailyStreakCount(updatedHighScoreCount: Int) {
        viewModelScope.launch {
            dataStoreManager.setPreference(PreferencesKey.highScoreDailyStreak, updatedHighScoreCount)
            highScoreDailyStreakCountFlow.value = updatedHighScoreCount
        }
    }

    /**
     * Only writes the flag; no state in this view model holds or reads it.
     */
    fun setIsFirstLaunch() {
        viewModelScope.launch {
            dataStoreManager.setPreference(PreferencesKey.firstLaunch, true)
        }
    }

}
