/*
 * Loads intro-screen state from DataStoreManager into Compose state that the UI can observe.
 * Construction launches a single read of the lrfFlowStatus preference in viewModelScope, and
 * lrfStatus stays 0 until that read completes.
 */
package com.norlador.drawnguess.presentation.intro

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.datastore.DataStoreManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class IntroViewModel @Inject constructor(
    private val dataStoreManager: DataStoreManager
): ViewModel() {

    val isFirstLaunch = mutableStateOf(false)
    val lrfStatus = mutableIntStateOf(0)

    init {
        getLrfFlowStatus()
    }

    //isFirstLaunch
    private fun getIsFirstLaunchStatus() {
        viewModelScope.launch {
            isFirstLaunch.value = dataStoreManager.getPreference(PreferencesKey.firstLaunch, false).first()
        }
    }

    private fun getLrfFlowStatus() {
        viewModelScope.launch {
            // first() takes one value (0 when unset) and stops collecting, so later preference
            // changes do not update lrfStatus.
            lrfStatus.intValue = dataStoreManager.getPreference(PreferencesKey.lrfFlowStatus, 0).first()
        }
    }

}
