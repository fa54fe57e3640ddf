/*
 * Supplies the feed screen with a fixed list of feed entries and three flags read from DataStore.
 * Each flag flow starts at a default and is overwritten once in init with the first stored value.
 * The public setters only write to DataStore and never touch the flows, so their effect shows when
 * a later instance reads the preferences again.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.drawnguess.R
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.FeedItem
import com.norlador.drawnguess.data.datastore.DataStoreManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class FeedViewModel @Inject constructor(
    private val dataStoreManager: DataStoreManager
) : ViewModel() {
    /**
     * Filled once in init with five fixed entries, each pairing a drawable, a one-character string
     * and a title resource; nothing else in this class changes it.
     */
    val feedItems = MutableLiveData<List<FeedItem>>()

    /**
     * Reads as 1 until the init coroutine replaces it with the stored value, so collectors can see
     * the default first.
     */
    private val mutableFeedSupportTeamOpen = MutableStateFlow(1)
    val feedSupportTeamOpen: StateFlow<Int> = mutableFeedSupportTeamOpen.asStateFlow()

    private val mutablePushNotificationDialogOpen = MutableStateFlow(true)
    val pushNotificationDialogOpen: StateFlow<Boolean> = mutablePushNotificationDialogOpen.asStateFlow()

    private val mutableFeedHowToPlayOpen = MutableStateFlow(1)
    val feedHowToPlayOpen: StateFlow<Int> = mutableFeedHowToPlayOpen.asStateFlow()

    init {
        feedItems.value = listOf(
            FeedItem(R.drawable.user_pen, "\uf017", R.string.feeds_item_title_1),
            FeedItem(R.drawable.user_xmark, "\uf05e", R.string.feeds_item_title_2),
            FeedItem(R.drawable.handshake_angle, "\ue533", R.string.feeds_item_title_3),
            FeedItem(R.drawable.question, "\uf051", R.string.feeds_item_title_4),
            FeedItem(R.drawable.fire, "\uf1b0", R.string.feeds_item_title_5),
        )

        // The three reads run as separate coroutines, each taking only the first emission, and
        // they may finish in any order.
        viewModelScope.launch {
            mutableFeedHowToPlayOpen.value = dataStoreManager.getPreference(PreferencesKey.isFeedHowToPlayOpen, 1).first()
        }

        viewModelScope.launch {
            mutableFeedSupportTeamOpen.value = dataStoreManager.getPreference(PreferencesKey.isFeedSupportTeamOpen, 1).first()
        }

        viewModelScope.launch {
            mutablePushNotificationDialogOpen.value = dataStoreManager.getPreference(PreferencesKey.isFeedPushNotification, true).first()
        }
    }

    /**
     * Stores false for the key, while pushNotificationDialogOpen keeps its current value in this
     * instance.
     */
    fun hidePushNotificationDialog() {
        viewModelScope.launch {
            dataStoreManager.setPreference(PreferencesKey.isFeedPushNotification, false)
        }
    }

    /**
     * Stores value as given with no range check, the same way setShowFeedSupportTeam does for its
     * own key.
     */
    fun setShowFeedHowToPlay(value: Int) {
        viewModelScope.launch {
            dataStoreManager.setPreference(PreferencesKey.isFeedHowToPlayOpen, value)
        }
    }

    fun setShowFeedSupportTeam(value: Int) {
        viewModelScope.launch {
            dataStoreManager.setPreference(PreferencesKey.isFeedSupportTeamOpen, value)
        }
    }

}
